/*
 * Butter Knife binding for Main1Activity. It assigns the two tab labels tvHome and tvPerson from
 * source and clears them again in unbind.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class Main1Activity_ViewBinding implements Unbinder {
  private Main1Activity target;

  @UiThread
  public Main1Activity_ViewBinding(Main1Activity target, View source) {
    this.target = target;

    // The view ids use underscores while the fields use camel case, so a rename must change both
    // sides.
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHome = null;
    target.tvPerson = null;
  }
}
