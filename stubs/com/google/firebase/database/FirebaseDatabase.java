/*
 * Stand-in for Firebase Realtime Database, which is not served here: a small working
 * replacement, an in-memory tree shared by the whole app, with only the members that the app and
 * FirebaseUI call. Listeners hear from it on the main thread, as they would from Firebase.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The tree: a node is a TreeMap of its children, or a value; empty nodes do not stand. */
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized String nextPushKey() {
        // Keys sort in the order they were made, as Firebase's push keys do.
        return String.format("-K%015d", ++pushCount);
    }

    /** A deep copy of the node at path, or null when there is none. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    /** Writes each value at its path under base (a null value deletes), then tells the listeners. */
    synchronized void update(List<String> base, Map<String, Object> values) {
        Object before = copy(root);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> path = new ArrayList<>(base);
            path.addAll(split(entry.getKey()));
            write(root, path, 0, copy(entry.getValue()));
        }
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            registration.changed(at(before, registration.path), read(registration.path));
        }
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        registration.changed(Query.Registration.FIRST, read(registration.path));
    }

    synchronized void unregister(Object listener) {
        for (Query.Registration registration : registrations) {
            if (registration.target == listener) {
                registrations.remove(registration);
                return;
            }
        }
    }

    synchronized boolean isRegistered(Query.Registration registration) {
        return registrations.contains(registration);
    }

    void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeAll(Arrays.asList(""));
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static void write(Map<String, Object> node, List<String> path, int depth, Object value) {
        String key = path.get(depth);
        if (depth == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        write((Map<String, Object>) child, path, depth + 1, value);
        if (((Map<?, ?>) child).isEmpty()) {
            node.remove(key);
        }
    }

    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Copies maps deeply into sorted maps, leaving out null and empty children. */
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                copy.put(String.valueOf(entry.getKey()), child);
            }
        }
        return copy.isEmpty() ? null : copy;
    }
}
