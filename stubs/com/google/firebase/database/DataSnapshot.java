/*
 * Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): a copy of one node as it was read.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * The node as the given class: a value, or a node of children as a Map, as itself; else a new
     * object whose public fields take the children of the same names. Null when the node does not exist.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        try {
            if (valueType.isInstance(value) || !(value instanceof Map)) {
                return valueType.cast(value);
            }
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                Object child = ((Map<?, ?>) value).get(field.getName());
                if (child != null && !Modifier.isStatic(field.getModifiers())) {
                    field.set(object, child);
                }
            }
            return object;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DatabaseException("Can't convert " + ref.path + " to " + valueType.getName(), e);
        }
    }
}
