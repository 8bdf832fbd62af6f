/*
 * Binds the two RecyclerViews and the SwipeRefreshLayout of UserCloundTemplateFragment by id and
 * fails at once if one is missing or has another type. No click handlers are attached here,
 * because the fragment installs its own listeners on the adapters and the refresh layout.
 */
package com.talratra.print.label.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.Utils;

public class UserCloundTemplateFragment_ViewBinding implements Unbinder {
  private UserCloundTemplateFragment target;

  @UiThread
  public UserCloundTemplateFragment_ViewBinding(UserCloundTemplateFragment target, View source) {
    this.target = target;

    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.leftRecyclerView, "field 'leftRecyclerView'", RecyclerView.class);
    target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.rightRecyclerView, "field 'rightRecyclerView'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCloundTemplateFragment target = this.target;
    // The first unbind sets target to null, so a second call throws here before touching the
    // fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRecyclerView = null;
    target.rightRecyclerView = null;
    target.swipe_refresh = null;
  }
}
