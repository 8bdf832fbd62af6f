/*
 * Connects SerialQrParameterFragment to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the fragment's fields, and attaches debounced click listeners
 * on the confirm and reset buttons that call toSure and reset. unbind undoes this in one pass: it
 * drops the fragment reference, nulls every bound field and removes both click listeners, and a
 * second call throws.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.ParameterChooseView;

public class SerialQrParameterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private SerialQrParameterFragment target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View viewBtSure;

  private View viewBtReset;

  @UiThread
  public SerialQrParameterFragment_ViewBinding(final SerialQrParameterFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the member in that error.
    target.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
    target.clFirst = Utils.findRequiredViewAsType(source, R.id.clFirst, "field 'clFirst'", LinearLayout.class);
    target.editTextPrefix = Utils.findRequiredViewAsType(source, R.id.editTextPrefix, "field 'editTextPrefix'", EditText.class);
    target.editTextSuffix = Utils.findRequiredViewAsType(source, R.id.editTextSuffix, "field 'editTextSuffix'", EditText.class);
    target.editTextInitNumber = Utils.findRequiredViewAsType(source, R.id.editTextInitNumber, "field 'editTextInitNumber'", EditText.class);
    target.increaseRightView = Utils.findRequiredViewAsType(source, R.id.increaseRightView, "field 'increaseRightView'", AddSubView.class);
    // Bound as a plain View, since the fragment only reads its layout params.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.editShowInfoRight = Utils.findRequiredViewAsType(source, R.id.editShowInfoRight, "field 'editShowInfoRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btSure, "method 'toSure'");
    viewBtSure = view;
    // The debouncing listener drops rapid repeated clicks, so one tap runs toSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.btReset, "method 'reset'");
    viewBtReset = view;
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
    SerialQrParameterFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.parameterChooseView = null;
    target.clFirst = null;
    target.editTextPrefix = null;
    target.editTextSuffix = null;
    target.editTextInitNumber = null;
    target.increaseRightView = null;
    target.bottomView = null;
    target.editShowInfoRight = null;
    // Removing the listeners stops the buttons from holding the fragment through their anonymous
    // listener classes.
    viewBtSure.setOnClickListener(null);
    viewBtSure = null;
    viewBtReset.setOnClickListener(null);
    viewBtReset = null;
  }
}
