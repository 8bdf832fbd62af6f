/*
 * Connects ShareActivity's etContent field and submit button to its layout, and forwards debounced
 * submit clicks to doSumbit until unbind() clears the field and the listener.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds etContent and the submit button; unbind() may run only once.
 */
public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;

    /**
     * Kept only so unbind() can remove the submit listener, which holds a reference to the
     * activity.
     */
    private View viewSubmit;

    @UiThread
    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        View view;
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btSumbit, "method 'doSumbit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.doSumbit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareActivity target = this.target;
        // A second call throws here, before anything touches the view that is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
