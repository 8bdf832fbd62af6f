/*
 * Butter Knife binding for ProduceListActivity. The constructor assigns the refresh layout, swipe
 * list, search bar and search box, and it wires ivScan to startScan and btSure to toSure. Neither
 * clickable view has an activity field. unbind nulls the four fields and then removes both
 * listeners through the views kept here.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.talratra.print.label.lemin.R;

public class ProduceListActivity_ViewBinding implements Unbinder {
  private ProduceListActivity target;

  /**
   * This field and viewBtSure are the only references to the two clickable views, so unbind
   * depends on them to detach the listeners.
   */
  private View viewIvScan;

  private View viewBtSure;

  @UiThread
  public ProduceListActivity_ViewBinding(final ProduceListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // The text "method 'startScan'" is the message Butter Knife reports if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ivScan, "method 'startScan'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScan();
      }
    });
    // Same pattern as ivScan: the view is found for its click only, and the debouncing listener
    // ignores a fast second tap.
    view = Utils.findRequiredView(source, R.id.btSure, "method 'toSure'");
    viewBtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProduceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four view fields are cleared here, because the two buttons were never stored on the
    // activity.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.rlSearch = null;
    target.etSearch = null;

    // Removing each listener drops the anonymous class that holds the activity as target.
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewBtSure.setOnClickListener(null);
    viewBtSure = null;
  }
}
