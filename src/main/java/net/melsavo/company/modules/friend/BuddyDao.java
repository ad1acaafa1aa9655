/*
 * Wraps one Realm instance: each write opens and commits its own transaction, and reads hand back
 * detached copies. The instance belongs to the caller until close, and the Realm must be used on
 * the thread that opened it.
 */
package net.melsavo.company.modules.friend;

import java.util.Collection;
import java.util.List;

import io.realm.Realm;

/**
 * The contacts kept on the device, in the given Realm. Buddies are told apart by id; what is read out are
 * copies, free to change. Close it with the screen that opened it.
 */
public class BuddyDao {

    private final Realm realm;

    public BuddyDao(Realm realm) {
        this.realm = realm;
    }

    public void save(Buddy buddy) {
        // Realm writes must run inside a transaction; copyToRealmOrUpdate inserts the buddy, or
        // replaces the stored one with the same primary key.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(buddy);
        realm.commitTransaction();
    }

    public void saveAll(List<Buddy> buddies) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(buddies);
        realm.commitTransaction();
    }

    public void saveBuddies(List<Buddy> buddies) {
        // The same as saveAll.
        saveAll(buddies);
    }

    public void delete(Buddy buddy) {
        realm.beginTransaction();
        // Matches by id, so an unmanaged copy works as the argument; with no match nothing is
        // deleted.
        realm.where(Buddy.class).equalTo("id", buddy.getId()).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * The buddy with that IM id, or null.
     */
    public Buddy findBuddy(String imId) {
        Buddy buddy = realm.where(Buddy.class).equalTo("imId", imId).findFirst();
        // The copy stays usable after close and can be changed without a transaction.
        return buddy == null ? null : realm.copyFromRealm(buddy);
    }

    public Collection<Buddy> findAll() {
        return realm.copyFromRealm(realm.where(Buddy.class).findAll());
    }

    public void close() {
        // Ends this dao; no call may follow.
        realm.close();
    }
}
