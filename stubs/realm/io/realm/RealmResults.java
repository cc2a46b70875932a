// Stand-in for Realm's io.realm.RealmResults: a snapshot of a query's matches.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
}
