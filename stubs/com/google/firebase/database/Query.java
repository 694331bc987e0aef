/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): listens to one node of the in-memory tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Unlike Firebase's Query, this one has no orderBy, limit, startAt, endAt or equalTo methods. Each
 * listener therefore hears of every child of its node, in key order.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        database.register(new Registration(this, listener) {
            @Override
            void changed(Object before, final Object after) {
                if (before == Registration.FIRST || !Objects.equals(before, after)) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot(path, after));
                        }
                    });
                }
            }
        });
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Object value = database.read(path);
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot(path, value));
            }
        });
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        database.register(new Registration(this, listener) {
            @Override
            void changed(Object before, Object after) {
                final Map<String, Object> old = children(before);
                Map<String, Object> now = children(after);
                for (final String key : old.keySet()) {
                    if (!now.containsKey(key)) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChildRemoved(snapshot(childPath(key), old.get(key)));
                            }
                        });
                    }
                }
                String previous = null;
                for (final Map.Entry<String, Object> entry : now.entrySet()) {
                    final String previousKey = previous;
                    final boolean added = !old.containsKey(entry.getKey());
                    if (added || !Objects.equals(old.get(entry.getKey()), entry.getValue())) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                DataSnapshot snapshot = snapshot(childPath(entry.getKey()), entry.getValue());
                                if (added) {
                                    listener.onChildAdded(snapshot, previousKey);
                                } else {
                                    listener.onChildChanged(snapshot, previousKey);
                                }
                            }
                        });
                    }
                    previous = entry.getKey();
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(listener);
    }

    private List<String> childPath(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return childPath;
    }

    private DataSnapshot snapshot(List<String> at, Object value) {
        return new DataSnapshot(new DatabaseReference(database, at), value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** One listener on this query's node, told of each change while it stays registered. */
    abstract static class Registration {
        /** What a listener is told it had before its first call. */
        static final Object FIRST = new Object();
        final List<String> path;
        final Object target;
        private final FirebaseDatabase database;

        Registration(Query query, Object listener) {
            this.database = query.database;
            this.path = query.path;
            this.target = listener;
        }

        abstract void changed(Object before, Object after);

        void deliver(final Runnable event) {
            database.post(new Runnable() {
                @Override
                public void run() {
                    if (database.isRegistered(Registration.this)) {
                        event.run();
                    }
                }
            });
        }
    }
}
