/* Small working replacement of ObjectBox's QueryBuilder: conditions on Properties, joined by and. */
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(e -> ((Number) property.get(e)).longValue() == value);
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add(e -> value.equals(property.get(e)));
        return this;
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        conditions.add(e -> ((Number) property.get(e)).longValue() != value);
        return this;
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        conditions.add(e -> ((Number) property.get(e)).longValue() < value);
        return this;
    }

    /**
     * Here the builder stays usable after build, since the conditions are copied, while ObjectBox
     * closes its builder on build and throws on later use.
     */
    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions));
    }
}
