/*
 * Butter Knife binding for TemplateListActivity. It assigns the tab strip and the ViewPager from
 * source and clears both in unbind.
 */
package com.talratra.print.label.activity;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.view.TabChooseView;
import com.talratra.print.label.lemin.R;

public class TemplateListActivity_ViewBinding implements Unbinder {
  private TemplateListActivity target;

  @UiThread
  public TemplateListActivity_ViewBinding(TemplateListActivity target, View source) {
    this.target = target;

    // TabChooseView is the app's own view class, so the layout must use it for this id or the
    // required cast throws.
    target.tabChooseView = Utils.findRequiredViewAsType(source, R.id.tabChooseView, "field 'tabChooseView'", TabChooseView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateListActivity target = this.target;
    // target is nulled first, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabChooseView = null;
    target.viewPager = null;
  }
}
