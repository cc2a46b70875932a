// Stand-in for Realm's io.realm.RealmQuery over the in-memory store of the Realm stand-in.
package io.realm;

import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final RealmResults<E> matches = new RealmResults<>();

    RealmQuery(Iterable<E> objects) {
        for (E object : objects) {
            matches.add(object);
        }
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        matches.removeIf(object -> !Objects.equals(Realm.read(object, fieldName), value));
        return this;
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Returns a fixed list, unlike Realm, whose results update live.
     */
    public RealmResults<E> findAll() {
        return matches;
    }
}
