/*
 * Wires DateLabelParameterFragment's fields to the views of its inflated layout for ButterKnife's
 * Unbinder, and routes clicks on the five date and time rows to clickDialog. The constructor fills
 * the fields. unbind nulls them and removes the click listeners, and it may run only once.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

public class DateLabelParameterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private DateLabelParameterFragment target;

  /**
   * The clickable rows are kept here as well as in the fragment, so unbind can detach their
   * listeners after the fragment's fields are cleared.
   */
  private View viewTvDateOffsetRight;

  private View viewTvDateFormatRight;

  private View viewTvDateChangeRight;

  private View viewTvTimeFormatRight;

  private View viewTvTimeChangeRight;

  @UiThread
  public DateLabelParameterFragment_ViewBinding(final DateLabelParameterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id under source and casts it. It fails with the quoted
    // description when the view is missing or has another type.
    target.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
    target.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSizeSeekBar, "field 'fontSizeSeekBar'", IndicatorSeekBar.class);
    target.styleChooseView = Utils.findRequiredViewAsType(source, R.id.styleChooseView, "field 'styleChooseView'", RightMultipleChooseView.class);
    target.clFirst = Utils.findRequiredViewAsType(source, R.id.clFirst, "field 'clFirst'", LinearLayout.class);
    // Clickable rows are found and cast in two steps because the same view also receives a click
    // listener. The description names both the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.tvDateOffsetRight, "field 'tvDateOffsetRight' and method 'clickDialog'");
    target.tvDateOffsetRight = Utils.castView(view, R.id.tvDateOffsetRight, "field 'tvDateOffsetRight'", TextView.class);
    viewTvDateOffsetRight = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateFormatRight, "field 'tvDateFormatRight' and method 'clickDialog'");
    target.tvDateFormatRight = Utils.castView(view, R.id.tvDateFormatRight, "field 'tvDateFormatRight'", TextView.class);
    viewTvDateFormatRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateChangeRight, "field 'tvDateChangeRight' and method 'clickDialog'");
    target.tvDateChangeRight = Utils.castView(view, R.id.tvDateChangeRight, "field 'tvDateChangeRight'", TextView.class);
    viewTvDateChangeRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeFormatRight, "field 'tvTimeFormatRight' and method 'clickDialog'");
    target.tvTimeFormatRight = Utils.castView(view, R.id.tvTimeFormatRight, "field 'tvTimeFormatRight'", TextView.class);
    viewTvTimeFormatRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeChangeRight, "field 'tvTimeChangeRight' and method 'clickDialog'");
    target.tvTimeChangeRight = Utils.castView(view, R.id.tvTimeChangeRight, "field 'tvTimeChangeRight'", TextView.class);
    viewTvTimeChangeRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog(v);
      }
    });
    // bottomView and addViewTrans are bound as plain Views, so no cast is needed.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.clSecond = Utils.findRequiredViewAsType(source, R.id.clSecond, "field 'clSecond'", LinearLayout.class);
    target.alignChooseView = Utils.findRequiredViewAsType(source, R.id.alignChooseView, "field 'alignChooseView'", RightChooseView.class);
    target.lineChooseView = Utils.findRequiredViewAsType(source, R.id.lineChooseView, "field 'lineChooseView'", RightChooseView.class);
    target.positionChooseView = Utils.findRequiredViewAsType(source, R.id.positionChooseView, "field 'positionChooseView'", RightChooseView.class);
    target.addViewTrans = Utils.findRequiredView(source, R.id.addViewTrans, "field 'addViewTrans'");
    target.llFontSize = Utils.findRequiredViewAsType(source, R.id.llFontSize, "field 'llFontSize'", LinearLayout.class);
    target.autoSwicthView = Utils.findRequiredViewAsType(source, R.id.autoSwicthView, "field 'autoSwicthView'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateLabelParameterFragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulling the view fields leaves the fragment with no references to the old view hierarchy.
    target.parameterChooseView = null;
    target.fontSizeSeekBar = null;
    target.styleChooseView = null;
    target.clFirst = null;
    target.tvDateOffsetRight = null;
    target.tvDateFormatRight = null;
    target.tvDateChangeRight = null;
    target.tvTimeFormatRight = null;
    target.tvTimeChangeRight = null;
    target.bottomView = null;
    target.clSecond = null;
    target.alignChooseView = null;
    target.lineChooseView = null;
    target.positionChooseView = null;
    target.addViewTrans = null;
    target.llFontSize = null;
    target.autoSwicthView = null;

    // Listeners are removed through the saved references, because the fragment's copies are
    // already null.
    viewTvDateOffsetRight.setOnClickListener(null);
    viewTvDateOffsetRight = null;
    viewTvDateFormatRight.setOnClickListener(null);
    viewTvDateFormatRight = null;
    viewTvDateChangeRight.setOnClickListener(null);
    viewTvDateChangeRight = null;
    viewTvTimeFormatRight.setOnClickListener(null);
    viewTvTimeFormatRight = null;
    viewTvTimeChangeRight.setOnClickListener(null);
    viewTvTimeChangeRight = null;
  }
}
