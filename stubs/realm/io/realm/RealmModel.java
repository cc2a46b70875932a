// Stand-in for Realm's io.realm.RealmModel, whose engine can't run on the JVM.
package io.realm;

public interface RealmModel {
}
