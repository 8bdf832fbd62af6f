/*
 * Connects LoginActivity to its inflated layout. The constructor looks up each required view by
 * id, stores the three bound widgets on the activity, and attaches a DebouncingOnClickListener to
 * each clickable view so that quick repeated taps collapse into one call. The clicked views are
 * kept in fields so unbind can detach their listeners and drop every reference.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's three views and wires the two tabs, the WeChat, QQ and email buttons to their methods.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the state the guard in unbind checks.
   */
  private LoginActivity target;

  private View codeChooseView;

  private View passwordChooseView;

  private View weixinLoginView;

  private View qqLoginView;

  private View emailLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    View view;
    // This view is both a bound field and a click source, so the error text names both uses if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvCodeChoose, "field 'tvCodeChoose' and method 'showPager'");
    target.tvCodeChoose = Utils.castView(view, R.id.tvCodeChoose, "field 'tvCodeChoose'", TextView.class);
    codeChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view itself is passed, and its id is what showPager switches on.
        target.showPager(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPasswordChoose, "field 'tvPasswordChoose' and method 'showPager'");
    target.tvPasswordChoose = Utils.castView(view, R.id.tvPasswordChoose, "field 'tvPasswordChoose'", TextView.class);
    passwordChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPager(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeixinLogin, "method 'loginWeiXin'");
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWeiXin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQLogin, "method 'loginQQ'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEmailLogin, "method 'loginEmail'");
    emailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.tvCodeChoose = null;
    target.tvPasswordChoose = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the activity.
    codeChooseView.setOnClickListener(null);
    codeChooseView = null;
    passwordChooseView.setOnClickListener(null);
    passwordChooseView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    emailLoginView.setOnClickListener(null);
    emailLoginView = null;
  }
}
