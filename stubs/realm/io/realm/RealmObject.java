// Stand-in for Realm's io.realm.RealmObject, whose engine can't run on the JVM.
package io.realm;

public abstract class RealmObject implements RealmModel {
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().delete(this);
    }
}
