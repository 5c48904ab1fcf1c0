/* Small working replacement of ObjectBox's Query: finds the matching entities, in id order; subscribable. */
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.reactive.SubscriptionBuilder;

public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions;

    Query(Box<T> box, List<Predicate<T>> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.getAll()) {
            boolean match = true;
            for (Predicate<T> condition : conditions) match = match && condition.test(entity);
            if (match) found.add(entity);
        }
        return found;
    }

    /** Delivers the results now (unless onlyChanges) and after each change of the box. */
    public SubscriptionBuilder<List<T>> subscribe() {
        return new SubscriptionBuilder<>(box, this::find);
    }
}
