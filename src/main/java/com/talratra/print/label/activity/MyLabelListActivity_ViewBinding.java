/*
 * Butter Knife binding for MyLabelListActivity. The constructor assigns the list, search box,
 * refresh layout, search bar and the delete and move buttons. It wires three taps: delete to
 * showConfirmDeleteDialog, move to move, and right_text to searchWord. unbind nulls the six
 * fields, then removes the three listeners through the views it kept.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class MyLabelListActivity_ViewBinding implements Unbinder {
  private MyLabelListActivity target;

  /**
   * This and the next two fields keep the clickable views themselves, because unbind needs them
   * after the activity's fields are nulled.
   */
  private View viewBtDelete;

  private View viewBtMove;

  private View viewRightText;

  @UiThread
  public MyLabelListActivity_ViewBinding(final MyLabelListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One lookup serves both the btDelete field and its click handler, and the cast then checks
    // that the view is a Button.
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'showConfirmDeleteDialog'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    viewBtDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showConfirmDeleteDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_move, "field 'btMove' and method 'move'");
    target.btMove = Utils.castView(view, R.id.bt_move, "field 'btMove'", Button.class);
    viewBtMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.move();
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    // right_text is bound only for its click, so there is no activity field for it and
    // viewRightText is the only reference to it.
    view = Utils.findRequiredView(source, R.id.right_text, "method 'searchWord'");
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchWord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLabelListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first and the listeners after, and the listener removal uses the kept
    // views rather than these fields.
    target.recyclerView = null;
    target.etSearch = null;
    target.swipeRefreshLayout = null;
    target.btDelete = null;
    target.btMove = null;
    target.rlSearch = null;

    // Each listener is an anonymous class holding the activity, so removing it lets the view drop
    // that reference.
    viewBtDelete.setOnClickListener(null);
    viewBtDelete = null;
    viewBtMove.setOnClickListener(null);
    viewBtMove = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
  }
}
