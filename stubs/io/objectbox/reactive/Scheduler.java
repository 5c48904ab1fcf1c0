/* Small working replacement of ObjectBox's Scheduler: where a subscription's results are delivered. */
package io.objectbox.reactive;

public interface Scheduler {
    void run(Runnable task);
}
