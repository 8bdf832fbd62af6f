/*
 * Connects SerialLabelParameterFragment to its inflated layout: the constructor looks up each
 * bound field's view by id in the given root and sets the fragment's fields, then wires the
 * confirm and reset buttons to toSure and reset. unbind clears those fields and the button
 * listeners. The constructor runs once per view, and unbind may run only once after it; a second
 * call throws IllegalStateException.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

public class SerialLabelParameterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward, which is how repeated unbinds are detected.
   */
  private SerialLabelParameterFragment target;

  /**
   * Button references kept only so unbind can remove their click listeners.
   */
  private View sureView;
  private View resetView;

  @UiThread
  public SerialLabelParameterFragment_ViewBinding(SerialLabelParameterFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
    target.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSizeSeekBar, "field 'fontSizeSeekBar'", IndicatorSeekBar.class);
    target.styleChooseView = Utils.findRequiredViewAsType(source, R.id.styleChooseView, "field 'styleChooseView'", RightMultipleChooseView.class);
    target.clFirst = Utils.findRequiredViewAsType(source, R.id.clFirst, "field 'clFirst'", LinearLayout.class);
    target.editTextPrefix = Utils.findRequiredViewAsType(source, R.id.editTextPrefix, "field 'editTextPrefix'", EditText.class);
    target.editTextSuffix = Utils.findRequiredViewAsType(source, R.id.editTextSuffix, "field 'editTextSuffix'", EditText.class);
    target.editTextInitNumber = Utils.findRequiredViewAsType(source, R.id.editTextInitNumber, "field 'editTextInitNumber'", EditText.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.increaseRightView = Utils.findRequiredViewAsType(source, R.id.increaseRightView, "field 'increaseRightView'", AddSubView.class);
    target.clSecond = Utils.findRequiredViewAsType(source, R.id.clSecond, "field 'clSecond'", LinearLayout.class);
    target.alignChooseView = Utils.findRequiredViewAsType(source, R.id.alignChooseView, "field 'alignChooseView'", RightChooseView.class);
    target.lineChooseView = Utils.findRequiredViewAsType(source, R.id.lineChooseView, "field 'lineChooseView'", RightChooseView.class);
    target.positionChooseView = Utils.findRequiredViewAsType(source, R.id.positionChooseView, "field 'positionChooseView'", RightChooseView.class);
    target.addViewTrans = Utils.findRequiredView(source, R.id.addViewTrans, "field 'addViewTrans'");
    target.llFontSize = Utils.findRequiredViewAsType(source, R.id.llFontSize, "field 'llFontSize'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btSure, "method 'toSure'");
    sureView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap runs toSure at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.btReset, "method 'reset'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and nulls the target first, so a failure partway through cannot let a later unbind
    // run again.
    SerialLabelParameterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parameterChooseView = null;
    target.fontSizeSeekBar = null;
    target.styleChooseView = null;
    target.clFirst = null;
    target.editTextPrefix = null;
    target.editTextSuffix = null;
    target.editTextInitNumber = null;
    target.bottomView = null;
    target.increaseRightView = null;
    target.clSecond = null;
    target.alignChooseView = null;
    target.lineChooseView = null;
    target.positionChooseView = null;
    target.addViewTrans = null;
    target.llFontSize = null;

    // Removing the listeners stops the buttons from calling into the fragment after its fields are
    // cleared.
    sureView.setOnClickListener(null);
    sureView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
