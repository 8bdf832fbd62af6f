/*
 * Redeclares Callable.call without a throws clause, so callers need no checked-exception handling.
 */
package app.rx.operators;

import java.util.concurrent.Callable;

public interface CallableSupplier<T> extends Callable<T> {
    @Override
    T call();
}
