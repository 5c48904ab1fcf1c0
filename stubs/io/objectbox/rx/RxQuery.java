/* Small working replacement of ObjectBox's RxQuery: the query's results now and after each change. */
package io.objectbox.rx;

import java.util.List;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;
import io.reactivex.Observable;

public class RxQuery {
    public static <T> Observable<List<T>> observable(Query<T> query) {
        return Observable.create(emitter -> {
            DataSubscription subscription = query.subscribe().observer(data -> {
                if (!emitter.isDisposed()) emitter.onNext(data);
            });
            emitter.setCancellable(subscription::cancel);
        });
    }
}
