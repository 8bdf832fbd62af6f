package com.talratra.print.label.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import h.b_2;
import h.c_2;

/**
 * Binds two text fields and six click targets. The clickable views are held only by the view*
 * members.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View viewClear;

    private View viewVersion;

    private View viewLogOff;

    private View viewFontManage;

    private View viewLanguage;

    private View viewExit;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvVersionInfo = c_2.c(source, R.id.tvVersionInfo, "field 'tvVersionInfo'", TextView.class);
        target.tvLanguageName = c_2.c(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
        view = c_2.b(source, R.id.tvClear, "method 'tvClear'");
        viewClear = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.tvClear();
            }
        });
        view = c_2.b(source, R.id.tvVersion, "method 'checkVersion'");
        viewVersion = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.checkVersion();
            }
        });
        view = c_2.b(source, R.id.tvLogOff, "method 'logOff'");
        viewLogOff = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.logOff();
            }
        });
        view = c_2.b(source, R.id.tvFontManage, "method 'toFontManage'");
        viewFontManage = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.toFontManage();
            }
        });
        view = c_2.b(source, R.id.tvLanguage, "method 'toLanguage'");
        viewLanguage = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.toLanguage();
            }
        });
        view = c_2.b(source, R.id.btExit, "method 'exitToLogin'");
        viewExit = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View source) {
                target.exitToLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void a() {
        SettingActivity target = this.target;
        // A second call fails because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its text views.
        target.tvVersionInfo = null;
        target.tvLanguageName = null;

        // Clearing each listener drops the handler that holds the captured activity.
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewVersion.setOnClickListener(null);
        viewVersion = null;
        viewLogOff.setOnClickListener(null);
        viewLogOff = null;
        viewFontManage.setOnClickListener(null);
        viewFontManage = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
    }
}
