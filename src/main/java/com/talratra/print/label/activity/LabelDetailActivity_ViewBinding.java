/*
 * Connects LabelDetailActivity's annotated fields and click handlers to the views of a layout. The
 * constructor looks up each view by id and stores it on the target. It also attaches listeners to
 * tvDelete, tvEdit and tvPrint that call delete, edit and print, and unbind later undoes all of
 * this. The three clickable views are also kept in fields here, so their listeners can still be
 * removed after the target's references are cleared.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LabelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private LabelDetailActivity target;

  private View tvDeleteView;

  private View tvEditView;

  private View tvPrintView;

  @UiThread
  public LabelDetailActivity_ViewBinding(final LabelDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing from source or the
    // view has the wrong type, so a layout without any one of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'delete'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // DebouncingOnClickListener passes clicks to doClick while ignoring rapid repeats, so a quick
    // double tap does not run delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'edit'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrint, "field 'tvPrint' and method 'print'");
    target.tvPrint = Utils.castView(view, R.id.tvPrint, "field 'tvPrint'", TextView.class);
    tvPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
    // Views without click handlers only need a typed lookup.
    target.ivPre = Utils.findRequiredViewAsType(source, R.id.ivPre, "field 'ivPre'", ImageView.class);
    target.tvLabelName = Utils.findRequiredViewAsType(source, R.id.tvLabelName, "field 'tvLabelName'", TextView.class);
    target.tvLabelSize = Utils.findRequiredViewAsType(source, R.id.tvLabelSize, "field 'tvLabelSize'", TextView.class);
    target.tvLabelPageDirert = Utils.findRequiredViewAsType(source, R.id.tvLabelPageDirert, "field 'tvLabelPageDirert'", TextView.class);
    target.tvLabelTailLength = Utils.findRequiredViewAsType(source, R.id.tvLabelTailLength, "field 'tvLabelTailLength'", TextView.class);
    target.tvLabelDevice = Utils.findRequiredViewAsType(source, R.id.tvLabelDevice, "field 'tvLabelDevice'", TextView.class);
    target.tvLabelPagerType = Utils.findRequiredViewAsType(source, R.id.tvLabelPagerType, "field 'tvLabelPagerType'", TextView.class);
    target.tvLabelTailDirect = Utils.findRequiredViewAsType(source, R.id.tvLabelTailDirect, "field 'tvLabelTailDirect'", TextView.class);
  }

  /**
   * Can run only once: a second call finds target null and throws. The target field is cleared
   * first, then each view reference on the activity, then the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    LabelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvDelete = null;
    target.tvEdit = null;
    target.tvPrint = null;
    target.ivPre = null;
    target.tvLabelName = null;
    target.tvLabelSize = null;
    target.tvLabelPageDirert = null;
    target.tvLabelTailLength = null;
    target.tvLabelDevice = null;
    target.tvLabelPagerType = null;
    target.tvLabelTailDirect = null;

    // The listeners are removed through the views stored here, because the target's fields were
    // just set to null.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvPrintView.setOnClickListener(null);
    tvPrintView = null;
  }
}
