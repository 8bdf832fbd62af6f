package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import h.b_2;
import h.c_2;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View submitButton;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.etContent = c_2.c(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etEMail = c_2.c(source, R.id.etEMail, "field 'etEMail'", EditText.class);
    submitButton = c_2.b(source, R.id.btSumbit, "method 'doSumbit'");
    submitButton.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.doSumbit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.etEMail = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}
