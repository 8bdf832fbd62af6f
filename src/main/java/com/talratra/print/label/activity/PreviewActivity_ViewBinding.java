/*
 * Binds and releases the view field that PreviewActivity needs. The constructor finds
 * R.id.smartTable under the given root and assigns it to the activity. unbind drops both the
 * activity reference and the field.
 */
package com.talratra.print.label.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bin.david.form.core.SmartTable;
import com.talratra.print.label.lemin.R;

import butterknife.internal.Utils;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // If the view is absent or of another type, this lookup throws. The quoted field name is used
    // in that error message.
    target.smartTable = Utils.findRequiredViewAsType(source, R.id.smartTable, "field 'smartTable'", SmartTable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    // Because target is nulled below, a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTable = null;
  }
}
