package com.talratra.print.label.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import h.b_2;
import h.c_2;

/**
 * Binds ResetPasswordActivity's fields and five click targets; a() undoes this once.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    private View viewGetCode;

    private View viewToCountry;

    private View viewAllowUrl;

    private View viewAllowUserPrivacy;

    private View viewResetPassword;

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.tvContry = c_2.c(source, R.id.tvContry, "field 'tvContry'", TextView.class);
        target.tvPhone = c_2.c(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.edPhone = c_2.c(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        target.edCode = c_2.c(source, R.id.edCode, "field 'edCode'", EditText.class);
        // btGetCode is both a field and a click source, so one looked-up view becomes the field
        // and gets the listener.
        view = c_2.b(source, R.id.btGetCode, "field 'btGetCode' and method 'getCode'");
        target.btGetCode = c_2.a(view, R.id.btGetCode, "field 'btGetCode'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.getCode();
            }
        });
        // This layout must hold a CheckBox under R.id.checkBox.
        target.checkBox = c_2.c(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.ckShowPassWord = c_2.c(source, R.id.ckShowPassWord, "field 'ckShowPassWord'", CheckBox.class);
        target.edPassword = c_2.c(source, R.id.edPassword, "field 'edPassword'", EditText.class);
        view = c_2.b(source, R.id.tvToCountry, "method 'toCountry'");
        viewToCountry = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.toCountry();
            }
        });
        view = c_2.b(source, R.id.tvAllowUrl, "method 'toAllowUrl'");
        viewAllowUrl = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.toAllowUrl();
            }
        });
        view = c_2.b(source, R.id.tvAllowUserPrivacy, "method 'tvAllowUserPrivacy'");
        viewAllowUserPrivacy = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.tvAllowUserPrivacy();
            }
        });
        // The reset button has no field; viewResetPassword is its only reference here.
        view = c_2.b(source, R.id.btResret, "method 'resetPassWord'");
        viewResetPassword = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.resetPassWord();
            }
        });
    }

    @Override
    @CallSuper
    public void a() {
        ResetPasswordActivity target = this.target;
        // Throws on a second call, because the first call sets target to null.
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

        // Clearing each listener drops the handler that holds the captured activity.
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
