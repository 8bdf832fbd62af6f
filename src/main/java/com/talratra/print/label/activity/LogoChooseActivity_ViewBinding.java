/*
 * Assigns LogoChooseActivity's three RecyclerView fields from the layout by id through
 * Utils.findRequiredViewAsType, which throws when a view is absent or of another type. unbind
 * nulls them, and a second unbind throws IllegalStateException because target is already cleared.
 */
package com.talratra.print.label.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.Utils;

public class LogoChooseActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null state marks the binding as cleared.
   */
  private LogoChooseActivity target;

  @UiThread
  public LogoChooseActivity_ViewBinding(LogoChooseActivity target, View source) {
    this.target = target;

    target.titleBarRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleBarRecyclerView, "field 'titleBarRecyclerView'", RecyclerView.class);
    target.nameRecyclerView = Utils.findRequiredViewAsType(source, R.id.nameRecyclerView, "field 'nameRecyclerView'", RecyclerView.class);
    target.pictureRecyclerView = Utils.findRequiredViewAsType(source, R.id.pictureRecyclerView, "field 'pictureRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarRecyclerView = null;
    target.nameRecyclerView = null;
    target.pictureRecyclerView = null;
  }
}
