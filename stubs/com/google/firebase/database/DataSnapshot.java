/*
 * Part of the in-process realtime database replacement (see FirebaseDatabase): the value at a path
 * when it was read.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object tree, String path) {
        Object node = tree;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        this.value = node;
    }

    static String join(String path, String child) {
        String joined = path + "/" + child;
        return joined.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public DataSnapshot child(String pathString) {
        return new DataSnapshot(value, pathString);
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * Numbers come back as stored, e.g. Integer, where the service gives Long or Double.
     */
    public Object getValue() {
        return value;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
