/*
 * Connects SerialBarParameterFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the matching fragment field, and attaches debounced click handlers that call
 * showType, toSure and reset. unbind reverses this by nulling the fragment's fields and removing
 * the click listeners; it works once, and a second call throws IllegalStateException. Because the
 * constructor searches the given view hierarchy, it must run after the layout is inflated and
 * before any handler touches the fields.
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

import com.warkiz.widget.IndicatorSeekBar;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

public class SerialBarParameterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value also marks the bindings as already cleared.
   */
  private SerialBarParameterFragment target;

  /**
   * Kept so unbind can remove the click listener; the same view also fills the textTypeView field.
   */
  private View textTypeClickView;

  /**
   * Kept only so unbind can detach the confirm handler.
   */
  private View btSure;

  /**
   * Kept only so unbind can detach the reset handler.
   */
  private View btReset;

  @UiThread
  public SerialBarParameterFragment_ViewBinding(final SerialBarParameterFragment target,
      View source) {
    this.target = target;
    // Each required lookup throws with the quoted description when the id is missing or the view
    // has the wrong type.
    target.parameterChooseView = Utils.findRequiredViewAsType(
        source, R.id.parameterChooseView
        , "field 'parameterChooseView'"
        , ParameterChooseView.class
    );

    target.llBar = Utils.findRequiredViewAsType(
        source, R.id.llBar
        , "field 'llBar'"
        , LinearLayout.class
    );

    target.clFirst = Utils.findRequiredViewAsType(
        source, R.id.clFirst
        , "field 'clFirst'"
        , LinearLayout.class
    );

    // One lookup serves both the field and the click handler, so its description names both.
    View view = Utils.findRequiredView(
        source, R.id.textTypeView
        , "field 'textTypeView' and method 'showType'");
    target.textTypeView = Utils.castView(
        view, R.id.textTypeView
        , "field 'textTypeView'"
        , TextView.class
    );
    textTypeClickView = view;
    // The debouncing listener drops a second click arriving right after the first, so a double tap
    // does not open two type dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.showType();
      }
    });

    target.textLocationChooseView = Utils.findRequiredViewAsType(
        source, R.id.textLocationChooseView
        , "field 'textLocationChooseView'"
        , RightChooseView.class
    );

    target.fontSizeSeekBar = Utils.findRequiredViewAsType(
        source, R.id.fontSizeSeekBar
        , "field 'fontSizeSeekBar'"
        , IndicatorSeekBar.class
    );

    target.alignChooseView = Utils.findRequiredViewAsType(
        source, R.id.alignChooseView
        , "field 'alignChooseView'"
        , RightChooseView.class
    );

    target.styleChooseView = Utils.findRequiredViewAsType(
        source, R.id.styleChooseView
        , "field 'styleChooseView'"
        , RightMultipleChooseView.class
    );

    target.addViewTrans = Utils.findRequiredView(
        source, R.id.addViewTrans
        , "field 'addViewTrans'"
    );

    target.llFontSize = Utils.findRequiredViewAsType(
        source, R.id.llFontSize
        , "field 'llFontSize'"
        , LinearLayout.class
    );

    target.editTextPrefix = Utils.findRequiredViewAsType(
        source, R.id.editTextPrefix
        , "field 'editTextPrefix'"
        , EditText.class
    );

    target.editTextSuffix = Utils.findRequiredViewAsType(
        source, R.id.editTextSuffix
        , "field 'editTextSuffix'"
        , EditText.class
    );

    target.editTextInitNumber = Utils.findRequiredViewAsType(
        source, R.id.editTextInitNumber
        , "field 'editTextInitNumber'"
        , EditText.class
    );

    target.increaseRightView = Utils.findRequiredViewAsType(
        source, R.id.increaseRightView
        , "field 'increaseRightView'"
        , AddSubView.class
    );

    // Bound as a plain View; the keyboard listener in the fragment reads and replaces its layout
    // params.
    target.bottomView = Utils.findRequiredView(
        source, R.id.bottomView
        , "field 'bottomView'"
    );

    target.editShowInfoRight = Utils.findRequiredViewAsType(
        source, R.id.editShowInfoRight
        , "field 'editShowInfoRight'"
        , TextView.class
    );

    // Bound only for its click handler; the fragment has no field for this button.
    btSure = Utils.findRequiredView(
        source, R.id.btSure
        , "method 'toSure'");
    btSure.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.toSure();
      }
    });

    btReset = Utils.findRequiredView(
        source, R.id.btReset
        , "method 'reset'");
    btReset.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.reset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final SerialBarParameterFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail at once instead of nulling
    // fields on a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parameterChooseView = null;

    target.llBar = null;

    target.clFirst = null;

    target.textTypeView = null;

    target.textLocationChooseView = null;

    target.fontSizeSeekBar = null;

    target.alignChooseView = null;

    target.styleChooseView = null;

    target.addViewTrans = null;

    target.llFontSize = null;

    target.editTextPrefix = null;

    target.editTextSuffix = null;

    target.editTextInitNumber = null;

    target.increaseRightView = null;

    target.bottomView = null;

    target.editShowInfoRight = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    textTypeClickView.setOnClickListener(null);
    textTypeClickView = null;

    btSure.setOnClickListener(null);
    btSure = null;

    btReset.setOnClickListener(null);
    btReset = null;
  }
}
