/* Small working replacement of ObjectBox's DataSubscription. */
package io.objectbox.reactive;

public interface DataSubscription {
    void cancel();

    boolean isCanceled();
}
