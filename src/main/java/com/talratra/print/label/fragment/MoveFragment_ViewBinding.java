/*
 * Connects a MoveFragment to its inflated layout in the form ButterKnife uses for generated
 * binders: the constructor looks up each required view, stores five of them into the fragment's
 * ImageView fields, and routes clicks from all eleven to the fragment's click method. It keeps its
 * own reference to every clicked view so unbind can detach the listeners later. The constructor
 * runs on the UI thread before any click can reach the fragment, and unbind may run only once,
 * since a second call throws.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class MoveFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind clears it and uses that null to detect a second call.
   */
  private MoveFragment target;

  /**
   * Clicked views are held here apart from the fragment's fields because six of them have no field
   * on the fragment, yet every listener must be reachable when unbinding.
   */
  private View ivLeftView;

  private View ivUpView;

  private View ivBottomView;

  private View ivRightView;

  private View ivAllView;

  private View ivAlignLeftView;

  private View ivCenterVerticalView;

  private View ivAlignRightView;

  private View ivAlignTopView;

  private View ivCenterHorizontalView;

  private View ivAlignBottomView;

  @UiThread
  public MoveFragment_ViewBinding(final MoveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is absent from the
    // layout, so a missing button stops binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'click'");
    // castView checks that the found view is an ImageView before it is stored into the fragment's
    // field.
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, and the tapped
    // view is passed through so click can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUp, "field 'ivUp' and method 'click'");
    target.ivUp = Utils.castView(view, R.id.ivUp, "field 'ivUp'", ImageView.class);
    ivUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBottom, "field 'ivBottom' and method 'click'");
    target.ivBottom = Utils.castView(view, R.id.ivBottom, "field 'ivBottom'", ImageView.class);
    ivBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'click'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAll, "field 'ivAll' and method 'click'");
    target.ivAll = Utils.castView(view, R.id.ivAll, "field 'ivAll'", ImageView.class);
    ivAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The alignment and centering buttons have no field on the fragment, so they are only looked
    // up and given the shared click handler.
    view = Utils.findRequiredView(source, R.id.ivAlignLeft, "method 'click'");
    ivAlignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCenterVertical, "method 'click'");
    ivCenterVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlignRight, "method 'click'");
    ivAlignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlignTop, "method 'click'");
    ivAlignTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCenterHorizontal, "method 'click'");
    ivCenterHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlignBottom, "method 'click'");
    ivAlignBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing everything twice.
    if (target==null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binder as spent before any view is released.
    this.target=null;

    // After these assignments the fragment holds no view from this layout; reading these fields
    // afterwards gives null.
    target.ivLeft=null;
    target.ivUp=null;
    target.ivBottom=null;
    target.ivRight=null;
    target.ivAll=null;

    // Each listener is removed before the reference is dropped, so the views stop holding
    // anonymous listeners that point back at the fragment.
    ivLeftView.setOnClickListener(null);
    ivLeftView=null;
    ivUpView.setOnClickListener(null);
    ivUpView=null;
    ivBottomView.setOnClickListener(null);
    ivBottomView=null;
    ivRightView.setOnClickListener(null);
    ivRightView=null;
    ivAllView.setOnClickListener(null);
    ivAllView=null;
    ivAlignLeftView.setOnClickListener(null);
    ivAlignLeftView=null;
    ivCenterVerticalView.setOnClickListener(null);
    ivCenterVerticalView=null;
    ivAlignRightView.setOnClickListener(null);
    ivAlignRightView=null;
    ivAlignTopView.setOnClickListener(null);
    ivAlignTopView=null;
    ivCenterHorizontalView.setOnClickListener(null);
    ivCenterHorizontalView=null;
    ivAlignBottomView.setOnClickListener(null);
    ivAlignBottomView=null;
  }
}
