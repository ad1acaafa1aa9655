// Stand-in for Realm Java 2.x (io.realm.RealmResults), which is not served: the objects a query found in the
// in-memory Realm. Only the members BuddyDao calls.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /**
     * A fixed list in this stub, unlike Realm's own results, which are live views that follow
     * later writes.
     */
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes the found objects from the Realm (inside a write transaction). */
    public boolean deleteAllFromRealm() {
        realm.remove(clazz, objects);
        boolean any = !objects.isEmpty();
        objects.clear();
        return any;
    }
}
