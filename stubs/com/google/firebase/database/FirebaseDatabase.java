// Stand-in for the Firebase Realtime Database client (not served by any registry): a small working
// in-memory database, one tree of nodes by path, holding only what is written through these calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The whole tree: null, a leaf (String, Long, Double, Boolean) or a Map of child nodes, never changed in place. */
    Object root;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    /**
     * No check for characters such as '.', '#', '$', '[' or ']', which Firebase rejects in paths.
     */
    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    void write(List<String> path, Object value) {
        root = put(root, path, value);
    }

    /** Answers a copy of node with value put at path below it, making missing parents and dropping emptied ones. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, Object value) {
        if (path.isEmpty()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(0)), path.subList(1, path.size()), value);
        if (child == null) {
            map.remove(path.get(0));
        } else {
            map.put(path.get(0), child);
        }
        return map.isEmpty() ? null : map;
    }
}
