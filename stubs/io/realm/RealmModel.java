// Stand-in for Realm Java 2.x (io.realm.RealmModel), which is not served: marks a class whose objects a Realm keeps.
package io.realm;

public interface RealmModel {
}
