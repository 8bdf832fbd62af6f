/*
 * Binds the three RecyclerView fields of PublicTemplateChooseActivity by id from a source view.
 * unbind nulls them again.
 */
package com.talratra.print.label.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.Utils;

public class PublicTemplateChooseActivity_ViewBinding implements Unbinder {
  private PublicTemplateChooseActivity target;

  @UiThread
  public PublicTemplateChooseActivity_ViewBinding(PublicTemplateChooseActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted field
    // name is used in that error message.
    target.titleBarRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleBarRecyclerView, "field 'titleBarRecyclerView'", RecyclerView.class);
    target.nameRecyclerView = Utils.findRequiredViewAsType(source, R.id.nameRecyclerView, "field 'nameRecyclerView'", RecyclerView.class);
    target.templateRecyclerView = Utils.findRequiredViewAsType(source, R.id.pictureRecyclerView, "field 'templateRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicTemplateChooseActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarRecyclerView = null;
    target.nameRecyclerView = null;
    target.templateRecyclerView = null;
  }
}
