/*
 * Extends FlowableSubscriber with tryOnNext, which takes an item and returns a boolean.
 */
package app.rx.operators;

import io.reactivex.FlowableSubscriber;

public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    boolean tryOnNext(T t);
}
