/*
 * Holds a presenter's view weakly, so the presenter never keeps a finished screen alive; callers
 * check isViewAttached or null before using getView.
 */
package com.talratra.print.label.base.mvp;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Holds the presenter's view weakly until the screen detaches it (onDestroy).
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;

    public BasePresenter(@Nullable V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            // Once nulled, getView and isViewAttached report no view for good, and a second
            // detachView does nothing.
            viewRef = null;
        }
    }
}
