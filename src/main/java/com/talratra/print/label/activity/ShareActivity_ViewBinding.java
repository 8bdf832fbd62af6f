package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import h.b_2;
import h.c_2;

/**
 * Binds etContent and the submit button; a() may run only once.
 */
public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;

    private View viewSubmit;

    @UiThread
    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        View view;
        target.etContent = c_2.c(source, R.id.etContent, "field 'etContent'", EditText.class);
        view = c_2.b(source, R.id.btSumbit, "method 'doSumbit'");
        viewSubmit = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.doSumbit();
            }
        });
    }

    @Override
    @CallSuper
    public void a() {
        ShareActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;

        // Clearing the listener drops the handler that holds the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
