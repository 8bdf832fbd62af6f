package app.rx.operators;

import reactive.FlowSubscriber;

/**
 * Adds tryOnNext, an onNext variant that returns a boolean result.
 */
public interface ConditionalSubscriber<T> extends FlowSubscriber<T> {
    boolean tryOnNext(T t);
}
