/*
 * Connects a BindThirdFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and attaches click listeners that call getCode, toCountry,
 * toAllowUrl and toMain. The clickable views are also kept here so that unbind can detach their
 * listeners. unbind works once, after construction, and leaves the fragment's view fields null.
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

public class BindThirdFragment_ViewBinding implements Unbinder {
  private BindThirdFragment target;

  private View btGetCodeView;

  private View tvToCountryView;

  private View tvAllowUrlView;

  private View btBindView;

  @UiThread
  public BindThirdFragment_ViewBinding(final BindThirdFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tvContry = Utils.findRequiredViewAsType(source, R.id.tvContry, "field 'tvContry'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btGetCode, "field 'btGetCode' and method 'getCode'");
    target.btGetCode = Utils.castView(view, R.id.btGetCode, "field 'btGetCode'", TextView.class);
    btGetCodeView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled on the main thread, so a quick double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tvThird, "field 'tvThird'", TextView.class);
    target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tvThirdName, "field 'tvThirdName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvToCountry, "method 'toCountry'");
    tvToCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAllowUrl, "method 'toAllowUrl'");
    tvAllowUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAllowUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.btBind, "method 'toMain'");
    btBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // running the clean-up again.
    BindThirdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContry = null;
    target.tvPhone = null;
    target.edPhone = null;
    target.edCode = null;
    target.checkbox = null;
    target.btGetCode = null;
    target.tvThird = null;
    target.tvThirdName = null;

    // Removing the listeners stops these views from calling a fragment that has already released
    // them.
    btGetCodeView.setOnClickListener(null);
    btGetCodeView = null;
    tvToCountryView.setOnClickListener(null);
    tvToCountryView = null;
    tvAllowUrlView.setOnClickListener(null);
    tvAllowUrlView = null;
    btBindView.setOnClickListener(null);
    btBindView = null;
  }
}
