/*
 * Binds a MyAccountFragment to its layout in the ButterKnife generated-binder form: five TextView
 * fields are filled from required views, and eight views get debounced click listeners that call
 * the matching fragment method. tvRight and tvLogin are both a field and a click source,
 * tvConnectInfo, tvPhone and tvAccountManager are fields only, and the rest are click sources
 * only. unbind undoes all of this once and throws on a second call.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class MyAccountFragment_ViewBinding implements Unbinder {
  private MyAccountFragment target;

  /**
   * References to the clickable views, kept so unbind can remove their listeners even for views
   * that have no field on the fragment.
   */
  private View tvRightView;

  private View tvLoginView;

  private View tvDeviceNameView;

  private View tvSettingView;

  private View tvHelpView;

  private View tvFeedbackView;

  private View tvShareCodeView;

  private View tvMyTemplateView;

  @UiThread
  public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
    this.target = target;

    View view;
    // The description string is what the thrown exception names if the id is missing from
    // fragment_my_account, so a renamed id fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'toConnectDevice'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks are forwarded without the view because the fragment's handlers take no argument.
        target.toConnectDevice();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call for views that are
    // fields but not click sources.
    target.tvConnectInfo = Utils.findRequiredViewAsType(source, R.id.tvConnectInfo, "field 'tvConnectInfo'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'toLogin'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    target.tvAccountManager = Utils.findRequiredViewAsType(source, R.id.tvAccountManager, "field 'tvAccountManager'", TextView.class);
    // tvDeviceName and tvRight both call toConnectDevice, matching the two ids listed in that
    // method's @OnClick.
    view = Utils.findRequiredView(source, R.id.tvDeviceName, "method 'toConnectDevice'");
    tvDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toConnectDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'toSetting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'toHelp'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFeedback, "method 'toFeedBakc'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedBakc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareCode, "method 'toShareCode'");
    tvShareCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShareCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyTemplate, "method 'toMyCloudTemplate'");
    tvMyTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyCloudTemplate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // Throws if unbind was already called, since target was nulled the first time.
    if (target==null) throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    // After these assignments the fragment no longer refers to any view from this layout.
    target.tvRight=null;
    target.tvConnectInfo=null;
    target.tvPhone=null;
    target.tvLogin=null;
    target.tvAccountManager=null;

    // Listeners are detached before the references are dropped, so the views stop calling back
    // into the fragment.
    tvRightView.setOnClickListener(null);
    tvRightView=null;
    tvLoginView.setOnClickListener(null);
    tvLoginView=null;
    tvDeviceNameView.setOnClickListener(null);
    tvDeviceNameView=null;
    tvSettingView.setOnClickListener(null);
    tvSettingView=null;
    tvHelpView.setOnClickListener(null);
    tvHelpView=null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView=null;
    tvShareCodeView.setOnClickListener(null);
    tvShareCodeView=null;
    tvMyTemplateView.setOnClickListener(null);
    tvMyTemplateView=null;
  }
}
