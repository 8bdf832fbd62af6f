/*
 * Butter Knife binding for PreviewTemplateActivity. It assigns llContent from source and clears it
 * in unbind.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class PreviewTemplateActivity_ViewBinding implements Unbinder {
  private PreviewTemplateActivity target;

  @UiThread
  public PreviewTemplateActivity_ViewBinding(PreviewTemplateActivity target, View source) {
    this.target = target;

    // Bound as a FrameLayout, so the layout's view with this id must be a FrameLayout or binding
    // throws.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
  }
}
