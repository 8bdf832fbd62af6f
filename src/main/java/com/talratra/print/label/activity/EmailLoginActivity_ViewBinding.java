/*
 * Connects EmailLoginActivity to its layout. The constructor finds required views by id, sets the
 * four fields, and attaches debounced click handlers for getCode, toAllowUrl, tvAllowUserPrivacy
 * and toMain. The four clicked views are kept so unbind can remove their listeners after nulling
 * the target and its fields; unbind may run only once.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EmailLoginActivity_ViewBinding implements Unbinder {
    private EmailLoginActivity target;

    private View viewBtGetCode;

    private View viewTvAllowUrl;

    private View viewTvAllowUserPrivacy;

    private View viewBtLogin;

    @UiThread
    public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
        this.target = target;

        View view;
        target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
        target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
        // btGetCode is both a field and the getCode trigger, so it is found once and cast to
        // TextView. When the countdown disables that field, it disables this listener's view too.
        view = Utils.findRequiredView(source, R.id.btGetCode, "field 'btGetCode' and method 'getCode'");
        target.btGetCode = Utils.castView(view, R.id.btGetCode, "field 'btGetCode'", TextView.class);
        viewBtGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCode();
            }
        });
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        // tvAllowUrl and tvAllowUserPrivacy are click-only; the activity has no fields for them.
        view = Utils.findRequiredView(source, R.id.tvAllowUrl, "method 'toAllowUrl'");
        viewTvAllowUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAllowUrl();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAllowUserPrivacy, "method 'tvAllowUserPrivacy'");
        viewTvAllowUserPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvAllowUserPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.btLogin, "method 'toMain'");
        viewBtLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toMain();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailLoginActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of failing on the
        // already-null view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edEmail = null;
        target.edCode = null;
        target.btGetCode = null;
        target.checkbox = null;

        // Listeners are removed so taps after unbind cannot call methods on the released activity.
        viewBtGetCode.setOnClickListener(null);
        viewBtGetCode = null;
        viewTvAllowUrl.setOnClickListener(null);
        viewTvAllowUrl = null;
        viewTvAllowUserPrivacy.setOnClickListener(null);
        viewTvAllowUserPrivacy = null;
        viewBtLogin.setOnClickListener(null);
        viewBtLogin = null;
    }
}
