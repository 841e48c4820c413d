/*
 * Stand-in for Realm Java's RealmQuery (see Realm.java): conditions on a model's fields, read by
 * name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final List<E> table;
    private Predicate<E> condition = object -> true;

    RealmQuery(List<E> table) {
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return and(fieldName, value::equals);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return and(fieldName, fieldValue -> fieldValue.contains(value));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(table, condition);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> and(String fieldName, Predicate<String> test) {
        Predicate<E> before = condition;
        // Every field is matched through its String.valueOf text, so an int field passes too;
        // Realm Java throws IllegalArgumentException for a non-String field here.
        condition = object -> before.test(object) && test.test(String.valueOf(read(object, fieldName)));
        return this;
    }

    private static Object read(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
