/*
 * Binds a PhoneLoginFragment to its layout. The constructor writes the two labels, the phone and
 * code inputs, the terms checkbox and the code button into the fragment's fields, and it wires
 * five views to the fragment's click methods through debouncing listeners. The clicked views are
 * held only so unbind can detach them. unbind nulls every reference and throws if it is called a
 * second time.
 */
package com.talratra.print.label.fragment;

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

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  private View getCodeView;

  private View countryView;

  private View loginView;

  private View allowUrlView;

  private View allowUserPrivacyView;

  @UiThread
  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    View view;
    target.tvContry = Utils.findRequiredViewAsType(source, R.id.tvContry, "field 'tvContry'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The code button is both a field and a click target, so it is looked up once and then cast.
    // castView fails, naming 'btGetCode', if the view is not a TextView. The fragment's countdown
    // later enables, disables and relabels this same view.
    view = Utils.findRequiredView(source, R.id.btGetCode, "field 'btGetCode' and method 'getCode'");
    target.btGetCode = Utils.castView(view, R.id.btGetCode, "field 'btGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    // The country row has no field in the fragment, so only its view is kept here, for removing
    // the listener.
    view = Utils.findRequiredView(source, R.id.tvToCountry, "method 'toCountry'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCountry();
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
    view = Utils.findRequiredView(source, R.id.btLogin, "method 'toMain'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the exception above instead of calling
    // setOnClickListener on view references that are already null.
    this.target = null;

    target.tvContry = null;
    target.tvPhone = null;
    target.edPhone = null;
    target.edCode = null;
    target.checkbox = null;
    target.btGetCode = null;

    // The anonymous listeners capture the fragment, so each one is removed before its view
    // reference is dropped.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    allowUrlView.setOnClickListener(null);
    allowUrlView = null;
    allowUserPrivacyView.setOnClickListener(null);
    allowUserPrivacyView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
