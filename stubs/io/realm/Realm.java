// Stand-in for Realm Java 2.x (io.realm.Realm), which is not served: the default Realm, in memory. Every instance
// shares one store; objects are kept as copies (through serialization) and told apart by their equals(), which
// stands in for the primary key. Only the members BuddyDao calls.
package io.realm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        // This gives a new instance on every call, each with its own open and transaction state,
        // and makes no thread check. Realm instead returns a cached, reference-counted instance
        // for each thread.
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /** Adds a copy of the object, or replaces the stored object equal to it. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        synchronized (STORE) {
            List<RealmModel> table = table(object.getClass());
            E copy = copy(object);
            // Stored objects are matched by equals(); Realm matches by the class's primary key and
            // throws when the class has none.
            int index = table.indexOf(object);
            if (index >= 0) {
                table.set(index, copy);
            } else {
                table.add(copy);
            }
            // The caller gets a detached copy, so changing it does not reach the store; Realm
            // returns a live managed object.
            return copy;
        }
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyToRealmOrUpdate(object));
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Unmanaged copies of the objects, which may be changed without a transaction. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        synchronized (STORE) {
            for (E object : objects) copies.add(copy(object));
        }
        return copies;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        synchronized (STORE) {
            return copy(object);
        }
    }

    public void close() {
        inTransaction = false;
        closed = true;
    }

    // ---- for RealmQuery / RealmResults ----

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> snapshot(Class<E> clazz) {
        checkOpen();
        synchronized (STORE) {
            return new ArrayList<>((List<E>) (List<?>) table(clazz));
        }
    }

    void remove(Class<?> clazz, List<? extends RealmModel> objects) {
        checkInTransaction();
        synchronized (STORE) {
            List<RealmModel> table = table(clazz);
            for (RealmModel object : objects) {
                for (int i = table.size() - 1; i >= 0; i--) {
                    if (table.get(i) == object) table.remove(i);
                }
            }
        }
    }

    private static List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = STORE.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            STORE.put(clazz, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) object);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (E) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a storable object: " + object, e);
        }
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
    }
}
