/*
 * Connects QrParameterFragment's bound fields to views under the inflated root and routes clicks
 * on the type label and the column label to showType and showExcelColumNameDialog. The constructor
 * assigns every field before returning and fails with an exception quoting the description string
 * if an id is missing or has another type. unbind nulls those fields, removes both click listeners
 * and throws if called twice.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrParameterFragment_ViewBinding implements Unbinder {
  private QrParameterFragment target;

  /**
   * Kept so unbind can clear the listener after the fragment's field is nulled.
   */
  private View viewTvColumnImportNameRight;

  private View viewTextTypeView;

  /**
   * Must run on the UI thread. Both clickable views use ButterKnife's debouncing listener, which
   * drops rapid repeat clicks so a dialog is not opened twice.
   */
  @UiThread
  public QrParameterFragment_ViewBinding(final QrParameterFragment target, View source) {
    this.target = target;

    View view;
    target.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
    target.emojiPanelView = Utils.findRequiredViewAsType(source, R.id.emojiPanelView, "field 'emojiPanelView'", EmojiPanelView.class);
    view = Utils.findRequiredView(source, R.id.textTypeView, "field 'textTypeView' and method 'showType'");
    target.textTypeView = Utils.castView(view, R.id.textTypeView, "field 'textTypeView'", TextView.class);
    viewTextTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showType();
      }
    });
    target.llBar = Utils.findRequiredViewAsType(source, R.id.llBar, "field 'llBar'", LinearLayout.class);
    target.clThird = Utils.findRequiredViewAsType(source, R.id.clThird, "field 'clThird'", LinearLayout.class);
    target.tvFileImportNameRight = Utils.findRequiredViewAsType(source, R.id.tvFileImportNameRight, "field 'tvFileImportNameRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvColumnImportNameRight, "field 'tvColumnImportNameRight' and method 'showExcelColumNameDialog'");
    target.tvColumnImportNameRight = Utils.castView(view, R.id.tvColumnImportNameRight, "field 'tvColumnImportNameRight'", TextView.class);
    viewTvColumnImportNameRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showExcelColumNameDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrParameterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parameterChooseView = null;
    target.emojiPanelView = null;
    target.textTypeView = null;
    target.llBar = null;
    target.clThird = null;
    target.tvFileImportNameRight = null;
    target.tvColumnImportNameRight = null;

    viewTextTypeView.setOnClickListener(null);
    viewTextTypeView = null;
    viewTvColumnImportNameRight.setOnClickListener(null);
    viewTvColumnImportNameRight = null;
  }
}
