// Stand-in for Realm (io.realm.Realm), whose native engine runs on Android devices only: a plain
// in-memory store, emptied by each Realm.init (each start of the app), keyed by @PrimaryKey.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static Realm instance;
    private final Map<Class<?>, Map<Object, RealmModel>> tables = new LinkedHashMap<>();
    private boolean inTransaction;

    public static synchronized void init(Context context) {
        instance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return instance;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((Iterable<E>) table(clazz).values());
    }

    /**
     * Only sets a flag, unlike Realm, which throws when a transaction is already open.
     */
    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /**
     * Keeps the passed object itself. Realm copies it, so later changes to the argument aren't
     * stored.
     */
    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                table(object.getClass()).put(read(object, field.getName()), object);
            }
        }
    }

    void delete(RealmModel object) {
        checkInTransaction();
        table(object.getClass()).values().remove(object);
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private Map<Object, RealmModel> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    static Object read(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
