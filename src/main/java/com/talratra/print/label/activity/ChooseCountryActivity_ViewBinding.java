/*
 * Butter Knife binding for ChooseCountryActivity. The constructor finds the list, the city label
 * and the letter index in source and assigns them to the activity's fields, and unbind sets those
 * fields back to null.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.view.LetterListView;
import com.talratra.print.label.lemin.R;

public class ChooseCountryActivity_ViewBinding implements Unbinder {
  private ChooseCountryActivity target;

  @UiThread
  public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target, View source) {
    this.target = target;

    // The lookups are the required kind, so a missing id or a view of another class throws while
    // binding instead of leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvShowCity = Utils.findRequiredViewAsType(source, R.id.tvShowCity, "field 'tvShowCity'", TextView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.letterListView, "field 'letterListView'", LetterListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCountryActivity target = this.target;
    // Because target is cleared before the fields, a second unbind throws here instead of touching
    // an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvShowCity = null;
    target.letterListView = null;
  }
}
