/*
 * Stand-in for Realm Java (io.realm), whose native library cannot load on this JVM: an in-memory
 * store with only the members that the app calls. Each application start (a new application
 * context handed to init) begins with an empty store.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context application;
    private static Realm defaultInstance;
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        return defaultInstance;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) table(clazz));
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public void insert(RealmObject object) {
        table(object.getClass()).add(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    private List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }
}
