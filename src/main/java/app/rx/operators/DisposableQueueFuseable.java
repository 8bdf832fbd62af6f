/*
 * Combines QueueFuseable's queue and fusion request with Disposable's methods in a single type.
 */
package app.rx.operators;

import io.reactivex.disposables.Disposable;

public interface DisposableQueueFuseable<T> extends QueueFuseable<T>, Disposable {
}
