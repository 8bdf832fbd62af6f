/*
 * Butter Knife binding for OwnMyCategoryTemplateActivity. The constructor takes the swipe list and
 * the refresh layout from source, and unbind nulls both.
 */
package com.talratra.print.label.activity;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.talratra.print.label.lemin.R;

public class OwnMyCategoryTemplateActivity_ViewBinding implements Unbinder {
  private OwnMyCategoryTemplateActivity target;

  @UiThread
  public OwnMyCategoryTemplateActivity_ViewBinding(OwnMyCategoryTemplateActivity target, View source) {
    this.target = target;

    // Cast as SwipeRecyclerView, so the view with this id in the layout must be that class, not a
    // plain RecyclerView, or binding throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnMyCategoryTemplateActivity target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
