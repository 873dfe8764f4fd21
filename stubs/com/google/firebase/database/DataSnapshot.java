// Stand-in for the Firebase Realtime Database client: an unchanging copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String childKey : FirebaseDatabase.split(path)) {
            Object node = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(childKey) : null;
            snapshot = new DataSnapshot(childKey, node);
        }
        return snapshot;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    /** The stored value as valueType (a stored number as Integer too), null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        if (value instanceof Number && valueType == Integer.class) {
            return valueType.cast(((Number) value).intValue());
        }
        // Only a plain cast, so asking for a model class throws ClassCastException here, where
        // Firebase would fill that class from the node's children.
        return valueType.cast(value);
    }
}
