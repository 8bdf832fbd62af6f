/*
 * Butter Knife binding for ExcelFileListActivity. The constructor fills the list, refresh-layout
 * and my-file button fields from source and makes a tap on that button call toMyFile. unbind nulls
 * the fields and detaches the listener, and it throws if called a second time.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.Button;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.talratra.print.label.lemin.R;

public class ExcelFileListActivity_ViewBinding implements Unbinder {
  private ExcelFileListActivity target;

  /**
   * Held apart from the activity's btMyFile so that unbind can still reach the view to remove its
   * click listener after that field is nulled.
   */
  private View viewBtMyFile;

  @UiThread
  public ExcelFileListActivity_ViewBinding(final ExcelFileListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The view is looked up once as a plain View and then cast, because the same view serves both
    // the field and the click handler.
    view = Utils.findRequiredView(source, R.id.btMyFile, "field 'btMyFile' and method 'toMyFile'");
    target.btMyFile = Utils.castView(view, R.id.btMyFile, "field 'btMyFile'", Button.class);
    viewBtMyFile = view;
    // The debouncing listener ignores taps that follow the first until the UI thread re-enables
    // clicks, so a quick double tap calls toMyFile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcelFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btMyFile = null;

    // The anonymous listener holds the activity as target, so removing it lets the view drop that
    // reference.
    viewBtMyFile.setOnClickListener(null);
    viewBtMyFile = null;
  }
}
