/*
 * Binds three views of the layout to the fragment's fields: the left RecyclerView, the main
 * RecyclerView and the SwipeRefreshLayout. Unbind nulls all three and may run only once.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class LocalTemplateFragment_ViewBinding implements Unbinder {
  private LocalTemplateFragment target;

  @UiThread
  public LocalTemplateFragment_ViewBinding(LocalTemplateFragment target, View source) {
    this.target = target;

    // Each lookup fails at once when its id is missing or the view has another type, so all three
    // fields are set once the constructor returns.
    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.leftRecyclerView, "field 'leftRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalTemplateFragment target = this.target;
    // Because target is nulled just below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRecyclerView = null;
    target.recyclerView = null;
    target.swipe_refresh = null;
  }
}
