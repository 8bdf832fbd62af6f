/*
 * Wires the confirm and cancel buttons of SweepCodeLoginConfimActivity to its confirmLogin and
 * cancleLogin methods, and undoes that wiring on unbind. The constructor finds both views in
 * source and attaches debouncing click listeners to them. unbind drops the activity reference and
 * both listeners, and a second call to unbind throws.
 */
package com.talratra.print.label.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SweepCodeLoginConfimActivity_ViewBinding implements Unbinder {
    private SweepCodeLoginConfimActivity target;

    private View confirmLoginView;
    private View cancelLoginView;

    @UiThread
    public SweepCodeLoginConfimActivity_ViewBinding(SweepCodeLoginConfimActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description if btConfirm is absent from source, so
        // the layout must contain both buttons.
        view = Utils.findRequiredView(source,R.id.btConfirm, "method 'confirmLogin'");
        confirmLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmLogin();
            }
        });
        view = Utils.findRequiredView(source,R.id.btCancle, "method 'cancleLogin'");
        cancelLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancleLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SweepCodeLoginConfimActivity target = this.target;
        // Clearing target on the first call is what guards against repeats: any later unbind sees
        // null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        confirmLoginView.setOnClickListener(null);
        confirmLoginView = null;
        cancelLoginView.setOnClickListener(null);
        cancelLoginView = null;
    }
}
