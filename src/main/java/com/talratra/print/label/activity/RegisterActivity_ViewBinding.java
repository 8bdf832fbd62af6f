/*
 * Wires RegisterActivity's layout to its fields and click handlers. The constructor looks up each
 * required view in source and stores it on the activity. It also gives each clickable view a
 * DebouncingOnClickListener that calls the matching activity method. The view behind each handler
 * is also kept here, because unbind() needs it to remove the listener. unbind() nulls the
 * activity's view fields and these kept views, and can succeed only once after construction.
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
 * Binds RegisterActivity's fields and five click targets; one instance serves one target until unbind()
 * clears it.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null here as a sign it already
     * ran.
     */
    private RegisterActivity target;

    /**
     * Click-target views kept only so unbind() can clear their listeners; each is set once in the
     * constructor.
     */
    private View viewGetCode;

    private View viewAllowUrl;

    private View viewToCountry;

    private View viewRegister;

    private View viewAllowUserPrivacy;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call fails at construction if source lacks the id or the
        // view is not of the given class, so a layout mismatch shows up here and not as a later
        // null field.
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        target.tvContry = Utils.findRequiredViewAsType(source, R.id.tvContry, "field 'tvContry'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
        // btGetCode is both a field and a click target, so it is found once as a plain View, cast
        // for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btGetCode, "field 'btGetCode' and method 'getCode'");
        target.btGetCode = Utils.castView(view, R.id.btGetCode, "field 'btGetCode'", TextView.class);
        viewGetCode = view;
        // The anonymous listener captures target, so this view keeps the activity reachable until
        // unbind() replaces the listener with null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.getCode();
            }
        });
        target.ckShowPassWord = Utils.findRequiredViewAsType(source, R.id.ckShowPassWord, "field 'ckShowPassWord'", CheckBox.class);
        target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        // tvToCountry has no field on the activity; it is looked up only to attach the toCountry
        // handler.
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
        view = Utils.findRequiredView(source, R.id.btRegister, "method 'register'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.register();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind() throws here instead of failing on the view references already set to
        // null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edPhone = null;
        target.tvContry = null;
        target.tvPhone = null;
        target.edCode = null;
        target.btGetCode = null;
        target.ckShowPassWord = null;
        target.edPassword = null;
        target.checkBox = null;

        // Setting each listener to null drops the captured activity from every clickable view
        // before this object lets go of the views.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewToCountry.setOnClickListener(null);
        viewToCountry = null;
        viewAllowUrl.setOnClickListener(null);
        viewAllowUrl = null;
        viewAllowUserPrivacy.setOnClickListener(null);
        viewAllowUserPrivacy = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
