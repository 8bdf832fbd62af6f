/*
 * Binds a PasswordLoginFragment to its inflated layout. The constructor looks up the phone and
 * password inputs and two checkboxes by id and writes them straight into the fragment's fields. It
 * then attaches click handlers to five views, and each handler calls the matching fragment method.
 * The clicked views are kept only so unbind can detach their listeners later, and a binding can be
 * unbound once.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private PasswordLoginFragment target;

  private View registerView;

  private View forgetPasswordView;

  private View loginView;

  private View allowUrlView;

  private View allowUserPrivacyView;

  @UiThread
  public PasswordLoginFragment_ViewBinding(final PasswordLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view has another type, so a layout mismatch shows up at bind time rather than
    // on first use.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.ckShowPassWord = Utils.findRequiredViewAsType(source, R.id.ckShowPassWord, "field 'ckShowPassWord'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'toRegister'");
    registerView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a quick double tap on register calls toRegister only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPassWord, "method 'toResetPassWord'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toResetPassWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btLogin, "method 'toMain'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAllowUrl, "method 'toAllowUrl'");
    allowUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAllowUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAllowUserPrivacy, "method 'tvAllowUserPrivacy'");
    allowUserPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvAllowUserPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginFragment target = this.target;
    // The target is read and cleared before anything else, so a second call fails here instead of
    // reaching view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.edPassword = null;
    target.checkbox = null;
    target.ckShowPassWord = null;

    // Each listener holds the fragment, so it is removed before the view reference is dropped;
    // otherwise the views would keep the fragment reachable.
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    allowUrlView.setOnClickListener(null);
    allowUrlView = null;
    allowUserPrivacyView.setOnClickListener(null);
    allowUserPrivacyView = null;
  }
}
