/*
 * Connects the print-settings screen's views to fields on the activity, sends two clicks to its
 * methods, and undoes both on unbind. The constructor looks up each required view inside the given
 * source view and assigns it to an activity field. The two click-only views are kept in this
 * binding's own fields so that unbind can detach their listeners later. unbind may run only once
 * per instance, because a second call finds the target already cleared and throws.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.SelectListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrintSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. Null afterwards marks the binding as
   * cleared.
   */
  private PrintSettingActivity target;

  /**
   * Kept only so unbind can remove the listener, because the activity has no field for this view.
   */
  private View btCreateView;

  private View clTableLabelView;

  @UiThread
  public PrintSettingActivity_ViewBinding(final PrintSettingActivity activity, View source) {
    this.target = activity;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the field in that error.
    activity.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", FrameLayout.class);
    activity.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    activity.addSubPagerPrintSize = Utils.findRequiredViewAsType(source, R.id.addSubPagerPrintSize, "field 'addSubPagerPrintSize'", AddSubView.class);
    activity.addSubPagerPrintConcentration = Utils.findRequiredViewAsType(source, R.id.addSubPagerPrintConcentration, "field 'addSubPagerPrintConcentration'", AddSubView.class);
    activity.jianxiGroup = Utils.findRequiredViewAsType(source, R.id.jianxiGroup, "field 'jianxiGroup'", Group.class);
    activity.addSubJianXiSpaceConcentration = Utils.findRequiredViewAsType(source, R.id.addSubJianXiSpaceConcentration, "field 'addSubJianXiSpaceConcentration'", AddSubView.class);
    activity.clExcelPrint = Utils.findRequiredViewAsType(source, R.id.cl_excel_print, "field 'clExcelPrint'", ConstraintLayout.class);
    activity.etStartExcelIndex = Utils.findRequiredViewAsType(source, R.id.et_start_excel_index, "field 'etStartExcelIndex'", EditText.class);
    activity.etEndExcelIndex = Utils.findRequiredViewAsType(source, R.id.et_end_excel_index, "field 'etEndExcelIndex'", EditText.class);
    activity.pagerTypeSelectView = Utils.findRequiredViewAsType(source, R.id.pagerTypeSelectView, "field 'pagerTypeSelectView'", SelectListView.class);
    View view;
    // The description names the bound method and is used in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.btCreate, "method 'print'");
    btCreateView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap calls print only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.print();
      }
    });
    // This view is bound only for its click, so it gets no activity field.
    view = Utils.findRequiredView(source, R.id.clTableLabel, "method 'toPrintConnect'");
    clTableLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toPrintConnect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingActivity activity = target;
    // Guards against a second unbind on the same binding.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call trips the guard above.
    target = null;

    activity.llContent = null;
    activity.tvDeviceName = null;
    activity.addSubPagerPrintSize = null;
    activity.addSubPagerPrintConcentration = null;
    activity.jianxiGroup = null;
    activity.addSubJianXiSpaceConcentration = null;
    activity.clExcelPrint = null;
    activity.etStartExcelIndex = null;
    activity.etEndExcelIndex = null;
    activity.pagerTypeSelectView = null;

    // The listeners capture the activity. Removing them stops these views from holding a reference
    // to it after unbind.
    btCreateView.setOnClickListener(null);
    btCreateView = null;
    clTableLabelView.setOnClickListener(null);
    clTableLabelView = null;
  }
}
