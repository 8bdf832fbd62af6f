/*
 * Merges QueueFuseable with a Reactive Streams Subscription, so a single object serves as both.
 */
package app.rx.operators;

import org.reactivestreams.Subscription;

public interface SubscriptionQueueFuseable<T> extends QueueFuseable<T>, Subscription {
}
