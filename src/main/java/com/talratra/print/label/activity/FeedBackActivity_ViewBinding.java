/*
 * Binds FeedBackActivity's two EditText fields and routes clicks on btSumbit to doSumbit through a
 * DebouncingOnClickListener; unbind reverses this.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View submitButton;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etEMail = Utils.findRequiredViewAsType(source, R.id.etEMail, "field 'etEMail'", EditText.class);
    // The description strings are used in the exception thrown when a required view is missing
    // from the layout.
    submitButton = Utils.findRequiredView(source, R.id.btSumbit, "method 'doSumbit'");
    submitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doSumbit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.etEMail = null;

    // Removing the listener drops its reference to the activity along with the cleared fields.
    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}
