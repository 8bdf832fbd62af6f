/*
 * Minimal queue contract of offer, poll, isEmpty and clear, where poll may throw IOException.
 */
package app.rx.operators;

import java.io.IOException;

public interface SimpleQueue<T> {
    boolean offer(T t);

    T poll() throws IOException;

    boolean isEmpty();

    void clear();
}
