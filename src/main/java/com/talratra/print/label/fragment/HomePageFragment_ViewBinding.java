/*
 * Connects HomePageFragment to its inflated layout. The constructor looks up each required view,
 * stores four of them in the fragment's fields and routes clicks on seven views to toConnectDevice
 * or toMyCloudTemplate. unbind undoes all of this and may be called only once. Views that carry
 * only a click handler are kept in this object's fields so their listeners can be cleared later.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;
import com.zhpan.bannerview.BannerViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomePageFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private HomePageFragment target;

    /**
     * Held only so unbind can remove its listener; the same view is also stored in
     * fragment.tvRight.
     */
    private View tvRightView;
    @UiThread
    public HomePageFragment_ViewBinding(final HomePageFragment fragment, View source) {
        this.target = fragment;
        View view;


        // findRequiredView throws when the id is missing from the layout and uses the description
        // text in its message.
        view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'toConnectDevice'");
        fragment.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        this.tvRightView = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap starts one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toConnectDevice(clicked);
            }
        });
        // These three views have no click handler, so only the typed lookup is needed.
        fragment.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerViewPager.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.groupCreate = Utils.findRequiredViewAsType(source, R.id.groupCreate, "field 'groupCreate'", Group.class);

        this.addLabelImageView = Utils.findRequiredView(source, R.id.tvAddLabelImage, "method 'toConnectDevice'");
        this.addLabelImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toConnectDevice(clicked);
            }
        });
        this.addLabelView = Utils.findRequiredView(source, R.id.tvAddLabel, "method 'toConnectDevice'");
        this.addLabelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toConnectDevice(clicked);
            }
        });
        this.sweepCodePrintView = Utils.findRequiredView(source, R.id.tvSweepCodePrint, "method 'toConnectDevice'");
        this.sweepCodePrintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toConnectDevice(clicked);
            }
        });
        this.sweepCodeTemplateView = Utils.findRequiredView(source, R.id.tvSweepCodeTemplate, "method 'toConnectDevice'");
        this.sweepCodeTemplateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toConnectDevice(clicked);
            }
        });
        this.templateManagementView = Utils.findRequiredView(source, R.id.tvTemplateManagement, "method 'toConnectDevice'");
        this.templateManagementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toConnectDevice(clicked);
            }
        });
        // tvMyLabel is the one view wired to toMyCloudTemplate rather than toConnectDevice.
        this.myLabelView = Utils.findRequiredView(source, R.id.tvMyLabel, "method 'toMyCloudTemplate'");
        this.myLabelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.toMyCloudTemplate();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        HomePageFragment fragment = this.target;
        // A cleared target means unbind already ran, so calling it again throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this the fragment's bound fields are null, so fragment code that uses them
            // must not run after unbind.
            fragment.tvRight = null;
            fragment.bannerView = null;
            fragment.recyclerView = null;
            fragment.groupCreate = null;
            this.tvRightView.setOnClickListener(null);
            this.tvRightView = null;
            this.addLabelImageView.setOnClickListener(null);
            this.addLabelImageView = null;
            this.addLabelView.setOnClickListener(null);
            this.addLabelView = null;
            this.sweepCodePrintView.setOnClickListener(null);
            this.sweepCodePrintView = null;
            this.sweepCodeTemplateView.setOnClickListener(null);
            this.sweepCodeTemplateView = null;
            this.templateManagementView.setOnClickListener(null);
            this.templateManagementView = null;
            this.myLabelView.setOnClickListener(null);
            this.myLabelView = null;
        }
    }

    /**
     * Click-only views, kept so unbind can detach their listeners.
     */
    private View addLabelImageView;
    private View addLabelView;
    private View sweepCodePrintView;
    private View sweepCodeTemplateView;
    private View templateManagementView;
    private View myLabelView;
}
