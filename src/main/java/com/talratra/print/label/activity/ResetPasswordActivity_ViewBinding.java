/*
 * Connects ResetPasswordActivity's layout to the activity. Required views are found in source and
 * written to the activity's fields. Five views get DebouncingOnClickListeners that forward to
 * getCode, toCountry, toAllowUrl, tvAllowUserPrivacy and resetPassWord. Each clicked view is also
 * held here so unbind() can detach its listener. unbind() then clears the activity's fields and
 * these references.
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

/**
 * Binds ResetPasswordActivity's fields and five click targets; unbind() undoes this once.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(); null afterwards marks the binding as spent.
     */
    private ResetPasswordActivity target;

    /**
     * Views that carry listeners, kept for unbind(); nothing else in this class reads them.
     */
    private View viewGetCode;

    private View viewToCountry;

    private View viewAllowUrl;

    private View viewAllowUserPrivacy;

    private View viewResetPassword;

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws at construction when an id is missing or the view has a
        // different class, so once the constructor returns, every bound field on the activity is
        // non-null.
        target.tvContry = Utils.findRequiredViewAsType(source, R.id.tvContry, "field 'tvContry'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
        // btGetCode serves as both field and click target, so a single lookup feeds both castView
        // and the listener.
        view = Utils.findRequiredView(source, R.id.btGetCode, "field 'btGetCode' and method 'getCode'");
        target.btGetCode = Utils.castView(view, R.id.btGetCode, "field 'btGetCode'", TextView.class);
        viewGetCode = view;
        // DebouncingOnClickListener passes clicks to doClick while suppressing rapid repeats; the
        // anonymous class keeps target reachable from the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.getCode();
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.ckShowPassWord = Utils.findRequiredViewAsType(source, R.id.ckShowPassWord, "field 'ckShowPassWord'", CheckBox.class);
        target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvToCountry, "method 'toCountry'");
        viewToCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.toCountry();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAllowUrl, "method 'toAllowUrl'");
        viewAllowUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.toAllowUrl();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAllowUserPrivacy, "method 'tvAllowUserPrivacy'");
        viewAllowUserPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.tvAllowUserPrivacy();
            }
        });
        // The reset button is bound through the id btResret, the same id named in the @OnClick on
        // resetPassWord.
        view = Utils.findRequiredView(source, R.id.btResret, "method 'resetPassWord'");
        viewResetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.resetPassWord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // Calling unbind() twice throws here rather than failing later on view fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContry = null;
        target.tvPhone = null;
        target.edPhone = null;
        target.edCode = null;
        target.btGetCode = null;
        target.checkBox = null;
        target.ckShowPassWord = null;
        target.edPassword = null;

        // Listeners are set to null before the references are dropped, so no view can call into
        // the activity after unbind().
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewToCountry.setOnClickListener(null);
        viewToCountry = null;
        viewAllowUrl.setOnClickListener(null);
        viewAllowUrl = null;
        viewAllowUserPrivacy.setOnClickListener(null);
        viewAllowUserPrivacy = null;
        viewResetPassword.setOnClickListener(null);
        viewResetPassword = null;
    }
}
