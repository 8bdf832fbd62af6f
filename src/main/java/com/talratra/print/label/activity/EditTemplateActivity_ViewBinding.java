/*
 * Connects EditTemplateActivity to its layout by looking up required views by id, storing them in
 * the activity's fields, and attaching click handlers that call its showHide, startPreview,
 * startPrint and startSave methods. Each of these four actions is reachable from two views:
 * rlShowHide and rlTopShowHide for showHide, and a text view paired with an image view for each of
 * the others. Every clickable view is also kept here so unbind can remove its listener. unbind
 * must follow the constructor and may run only once; it drops the target, nulls the activity's
 * fields, then clears each listener.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.ScaleLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds EditTemplateActivity's layout: nine view fields plus eight clickable views whose listeners
 * unbind removes.
 */
public class EditTemplateActivity_ViewBinding implements Unbinder {
    private EditTemplateActivity target;

    /**
     * Held only so unbind can remove this listener; the same view is also stored as the activity's
     * rlShowHide.
     */
    private View viewRlShowHide;

    private View viewRlTopShowHide;

    /**
     * Holds the tv_intent view, the text partner of img_intent; both start startPreview.
     */
    private View viewBtPreview;

    private View viewImgIntent;

    private View viewBtPrint;

    private View viewImgPrint;

    private View viewBtSave;

    private View viewImgSave;

    @UiThread
    public EditTemplateActivity_ViewBinding(final EditTemplateActivity target, View source) {
        this.target = target;

        View view;
        target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
        target.llShowHide = Utils.findRequiredViewAsType(source, R.id.llShowHide, "field 'llShowHide'", LinearLayout.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast, so the field and the listener sit on the same object. The description string names
        // both uses in the error raised if the id is missing.
        view = Utils.findRequiredView(source, R.id.rlShowHide, "field 'rlShowHide' and method 'showHide'");
        // castView throws if the found view is not a RelativeLayout.
        target.rlShowHide = Utils.castView(view, R.id.rlShowHide, "field 'rlShowHide'", RelativeLayout.class);
        viewRlShowHide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHide();
            }
        });
        // Top counterpart of rlShowHide; both toggle through the same showHide method.
        view = Utils.findRequiredView(source, R.id.rlTopShowHide, "field 'rlTopShowHide' and method 'showHide'");
        target.rlTopShowHide = Utils.castView(view, R.id.rlTopShowHide, "field 'rlTopShowHide'", RelativeLayout.class);
        viewRlTopShowHide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHide();
            }
        });
        target.flParameter = Utils.findRequiredViewAsType(source, R.id.flParameter, "field 'flParameter'", FrameLayout.class);
        target.testImageView = Utils.findRequiredViewAsType(source, R.id.testImageView, "field 'testImageView'", ImageView.class);
        target.scaleLayout = Utils.findRequiredViewAsType(source, R.id.scaleLayout, "field 'scaleLayout'", ScaleLayout.class);
        target.tvScale = Utils.findRequiredViewAsType(source, R.id.tvScale, "field 'tvScale'", TextView.class);
        // titleBar is typed only as ViewGroup, so any container with this id fits.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_intent, "method 'startPreview'");
        viewBtPreview = view;
        // Debounced, so a fast double tap on the preview text starts one preview, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPreview();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_intent, "method 'startPreview'");
        viewImgIntent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPreview();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_print, "method 'startPrint'");
        viewBtPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPrint();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_print, "method 'startPrint'");
        viewImgPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPrint();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'startSave'");
        viewBtSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_save, "method 'startSave'");
        viewImgSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditTemplateActivity target = this.target;
        // Calling unbind a second time throws here, before any field is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.flContent = null;
        target.llShowHide = null;
        target.rlShowHide = null;
        target.rlTopShowHide = null;
        target.flParameter = null;
        target.testImageView = null;
        target.scaleLayout = null;
        target.tvScale = null;
        target.titleBar = null;

        // Removing each listener stops clicks after unbind from reaching the released activity.
        // Nulling the eight view fields then means this object no longer holds the views.
        viewRlShowHide.setOnClickListener(null);
        viewRlShowHide = null;
        viewRlTopShowHide.setOnClickListener(null);
        viewRlTopShowHide = null;
        viewBtPreview.setOnClickListener(null);
        viewBtPreview = null;
        viewImgIntent.setOnClickListener(null);
        viewImgIntent = null;
        viewBtPrint.setOnClickListener(null);
        viewBtPrint = null;
        viewImgPrint.setOnClickListener(null);
        viewImgPrint = null;
        viewBtSave.setOnClickListener(null);
        viewBtSave = null;
        viewImgSave.setOnClickListener(null);
        viewImgSave = null;
    }
}
