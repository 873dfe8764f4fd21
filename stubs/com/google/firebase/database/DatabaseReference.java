// Stand-in for the Firebase Realtime Database client: a reference to one path of the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** Stores value here, replacing what was; null removes the node. */
    public Task<Void> setValue(Object value) {
        // Applied at once and answered with a finished Task, whereas Firebase's task finishes only
        // after the server confirms the write.
        database.write(path, toNode(value));
        return Tasks.forResult(null);
    }

    /** Hands the listener, on the main thread, a snapshot of this node as it then stands. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    /** Runs the handler later on the main thread with this node as it then stands, and stores what it answers in the same step. */
    public void runTransaction(final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Calls doTransaction once, on the main thread, whereas Firebase runs it off the
                // main thread and may call it again if the node changes first.
                database.write(path, handler.doTransaction(new MutableData(snapshot().getValue(Object.class))).data.value);
                handler.onComplete(null, true, snapshot());
            }
        });
    }

    private DataSnapshot snapshot() {
        return new DataSnapshot(null, database.root).child(String.join("/", path));
    }

    /** A String, Boolean or number (whole ones as Long), or an object by its public getters (getDaily_views -> daily_views). */
    static Object toNode(Object value) {
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            // Only get-named getters count here, whereas Firebase also reads is-getters and public
            // fields.
            if (name.startsWith("get") && name.length() > 3 && getter.getParameterTypes().length == 0
                    && !Modifier.isStatic(getter.getModifiers()) && getter.getDeclaringClass() != Object.class) {
                try {
                    putChild(node, Character.toLowerCase(name.charAt(3)) + name.substring(4), getter.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot read " + name + " of " + value.getClass().getName(), e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            node.put(key, child);
        }
    }
}
