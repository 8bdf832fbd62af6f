/*
 * Binds four widgets from an inflated layout into fields of a PrintDrawBoxFragment and later
 * releases them. The constructor looks up each view by id and expected type and stores it on the
 * fragment. unbind nulls the same four fields and drops the fragment reference, so each binding
 * can be released only once.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;

import butterknife.internal.Utils;

public class PrintDrawBoxFragment_ViewBinding implements Unbinder {
  private PrintDrawBoxFragment target;

  @UiThread
  public PrintDrawBoxFragment_ViewBinding(PrintDrawBoxFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the error Butter Knife raises when the id is absent
    // from the layout or the view has a different type.
    target.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
    target.addSubLineWidthRightView = Utils.findRequiredViewAsType(source, R.id.addSubLineWidthRightView, "field 'addSubLineWidthRightView'", AddSubView.class);
    target.shapeChooseView = Utils.findRequiredViewAsType(source, R.id.shapeChooseView, "field 'shapeChooseView'", RightChooseView.class);
    target.joinChooseView = Utils.findRequiredViewAsType(source, R.id.joinChooseView, "field 'joinChooseView'", RightChooseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintDrawBoxFragment target = this.target;
    // The target is cleared just below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parameterChooseView = null;
    target.addSubLineWidthRightView = null;
    target.shapeChooseView = null;
    target.joinChooseView = null;
  }
}
