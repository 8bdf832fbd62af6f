/*
 * Butter Knife binding for CreateEditLabelActivity. The constructor finds each view by id in
 * source, stores it in the activity's matching field and connects the create and device-type
 * buttons to create() and showDeviceType(). unbind sets those fields to null, removes both click
 * listeners and fails if called twice.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.SelectListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateEditLabelActivity_ViewBinding implements Unbinder {
  private CreateEditLabelActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View btCreateView;

  private View tvDeviceTypeView;

  @UiThread
  public CreateEditLabelActivity_ViewBinding(final CreateEditLabelActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if a required id is absent from the layout, so a missing view fails when
    // the screen is bound, not later.
    target.etWidth = Utils.findRequiredViewAsType(source, R.id.etWidth, "field 'etWidth'", EditText.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.etHeight, "field 'etHeight'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btCreate, "field 'btCreate' and method 'create'");
    target.btCreate = Utils.castView(view, R.id.btCreate, "field 'btCreate'", Button.class);
    btCreateView = view;
    // The debouncing listener ignores repeated clicks that arrive before the next frame, so a
    // double tap cannot run create() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.create();
      }
    });
    target.pagerTypeSelectView = Utils.findRequiredViewAsType(source, R.id.pagerTypeSelectView, "field 'pagerTypeSelectView'", SelectListView.class);
    target.selectRotaView = Utils.findRequiredViewAsType(source, R.id.selectRotaView, "field 'selectRotaView'", SelectListView.class);
    target.selectTailRotationView = Utils.findRequiredViewAsType(source, R.id.selectTailRotationView, "field 'selectTailRotationView'", SelectListView.class);
    target.swicthView = Utils.findRequiredViewAsType(source, R.id.swicthView, "field 'swicthView'", Switch.class);
    target.clTailBottom = Utils.findRequiredViewAsType(source, R.id.clTailBottom, "field 'clTailBottom'", ConstraintLayout.class);
    target.etMM = Utils.findRequiredViewAsType(source, R.id.etMM, "field 'etMM'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDeviceType, "field 'tvDeviceType' and method 'showDeviceType'");
    target.tvDeviceType = Utils.castView(view, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    tvDeviceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDeviceType();
      }
    });
    target.clTableLabel = Utils.findRequiredViewAsType(source, R.id.clTableLabel, "field 'clTableLabel'", ConstraintLayout.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateEditLabelActivity target = this.target;
    // target is set to null just below, so a second unbind always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWidth = null;
    target.etHeight = null;
    target.etName = null;
    target.btCreate = null;
    target.pagerTypeSelectView = null;
    target.selectRotaView = null;
    target.selectTailRotationView = null;
    target.swicthView = null;
    target.clTailBottom = null;
    target.etMM = null;
    target.tvDeviceType = null;
    target.clTableLabel = null;
    target.bottomView = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which is
    // then no longer reachable through these views.
    btCreateView.setOnClickListener(null);
    btCreateView = null;
    tvDeviceTypeView.setOnClickListener(null);
    tvDeviceTypeView = null;
  }
}
