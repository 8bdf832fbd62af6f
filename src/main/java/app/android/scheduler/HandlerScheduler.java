/*
 * Runs RxJava work on an Android Handler's thread by wrapping each runnable in a ScheduledRunnable
 * and posting it as a delayed Message. scheduleDirect posts straight to the handler. createWorker
 * returns a HandlerWorker that tags each of its messages with itself, so disposing the worker
 * removes all of its still-pending messages at once. The async flag passes from scheduler to
 * worker and, when set, marks every posted message asynchronous.
 */
package app.android.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
    private final Handler handler;
    private final boolean async;

    HandlerScheduler(Handler handler,boolean async) {
        this.handler = handler;
        this.async = async;
    }

    /**
     * NewApi is suppressed because Message.setAsynchronous is not available on the oldest API
     * levels.
     */
    @SuppressLint("NewApi")
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        // The plugin hook may replace the runnable, so the returned runnable, not the caller's
        // object, is what gets wrapped, posted and later disposed.
        run = RxJavaPlugins.onSchedule(run);
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        // Message.obtain with a Runnable sets it as the message callback, so the handler runs
        // ScheduledRunnable.run directly instead of passing the message to handleMessage.
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // The delay is truncated to whole milliseconds; for example 1500 microseconds becomes 1
        // ms.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler,async);
    }


    /**
     * Handle returned to callers: dispose removes this instance from the handler queue by identity
     * and sets the flag, and run sends any throwable to RxJavaPlugins.onError instead of letting
     * it reach the Looper.
     */
    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable runnable;
        private volatile boolean disposed;

        ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class HandlerWorker extends Worker {
        private final Handler handler;
        private final boolean async;
        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            super();
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // A disposed worker accepts no new work and returns an already-disposed Disposable.
            if (disposed) {
                return Disposables.disposed();
            }

            run = RxJavaPlugins.onSchedule(run);
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.
            if (async) {
                message.setAsynchronous(true);
            }
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            // The flag is set before removal, so a schedule call racing with this sees it in its
            // re-check and removes its own message.
            disposed = true;
            // Removes every pending message whose token is this worker, which is everything posted
            // through schedule; messages from scheduleDirect carry no token and are left alone.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }
}
