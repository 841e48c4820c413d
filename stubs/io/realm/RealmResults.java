/*
 * Stand-in for Realm Java's RealmResults (see Realm.java): a live result, so objects stored after
 * it was handed out are seen through it.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> table;
    private final Predicate<E> condition;

    RealmResults(List<E> table, Predicate<E> condition) {
        this.table = table;
        this.condition = condition;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    private List<E> current() {
        return table.stream().filter(condition).collect(Collectors.toList());
    }
}
