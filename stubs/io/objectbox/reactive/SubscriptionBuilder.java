/* Small working replacement of ObjectBox's SubscriptionBuilder: delivers the query's results on changes. */
package io.objectbox.reactive;

import java.util.function.Supplier;

import io.objectbox.Box;

public class SubscriptionBuilder<T> {
    private final Box<?> box;
    private final Supplier<T> loader;
    private Scheduler scheduler;
    private boolean onlyChanges;

    public SubscriptionBuilder(Box<?> box, Supplier<T> loader) {
        this.box = box;
        this.loader = loader;
    }

    public SubscriptionBuilder<T> on(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public SubscriptionBuilder<T> onlyChanges() {
        onlyChanges = true;
        return this;
    }

    public DataSubscription observer(DataObserver<T> observer) {
        final boolean[] canceled = {false};
        Runnable deliver = () -> {
            T data = loader.get();
            // Without a scheduler, onData runs here on the writing thread, while ObjectBox itself
            // calls observers on a background thread.
            if (scheduler == null) observer.onData(data);
            else scheduler.run(() -> {
                if (!canceled[0]) observer.onData(data);
            });
        };
        box.addChangeListener(deliver);
        if (!onlyChanges) deliver.run();
        return new DataSubscription() {
            @Override
            public void cancel() {
                canceled[0] = true;
                box.removeChangeListener(deliver);
            }

            @Override
            public boolean isCanceled() {
                return canceled[0];
            }
        };
    }
}
