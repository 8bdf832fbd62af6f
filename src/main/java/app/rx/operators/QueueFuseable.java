/*
 * Adds requestFusion, which takes an int mode and returns an int, to SimpleQueue.
 */
package app.rx.operators;

public interface QueueFuseable<T> extends SimpleQueue<T> {
    int requestFusion(int mode);
}
