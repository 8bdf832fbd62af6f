/*
 * Attaches SettingActivity's two text fields and six click handlers to its layout and later
 * detaches them. The constructor resolves tvVersionInfo and tvLanguageName, and gives tvClear,
 * tvVersion, tvLogOff, tvFontManage, tvLanguage and btExit DebouncingOnClickListeners. Each
 * listener calls the matching activity method. unbind() clears the two fields, removes the six
 * listeners and drops this object's references, and may run only once.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the six clickable views from construction until unbind(), which nulls
 * them all.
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
        // Both lookups throw at construction if the layout lacks the id or the view found is not a
        // TextView.
        target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tvVersionInfo, "field 'tvVersionInfo'", TextView.class);
        target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
        // Clickable views get no activity field; each is stored here only so unbind() can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.tvClear, "method 'tvClear'");
        viewClear = view;
        // The listener captures target, so the view keeps the activity reachable until this
        // listener is cleared.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.tvClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVersion, "method 'checkVersion'");
        viewVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.checkVersion();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogOff, "method 'logOff'");
        viewLogOff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.logOff();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFontManage, "method 'toFontManage'");
        viewFontManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.toFontManage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLanguage, "method 'toLanguage'");
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.toLanguage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btExit, "method 'exitToLogin'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.exitToLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A null target means unbind() already ran; a repeat call throws instead of touching the
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionInfo = null;
        target.tvLanguageName = null;

        // Clearing each listener releases the captured activity from all six views.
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
