/*
 * Redeclares SimpleQueue.poll without IOException, so callers need no checked-exception handling.
 */
package app.rx.operators;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
