/*
 * Binds the fragment's recyclerView field to the RecyclerView with id recyclerView in the source
 * layout, and clears it on unbind. The constructor must run first, and unbind may run only once
 * per binding.
 */
package com.talratra.print.label.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talratra.print.label.lemin.R;

public class EditTemplateComponentsFragment_ViewBinding implements Unbinder {
  private EditTemplateComponentsFragment target;

  @UiThread
  public EditTemplateComponentsFragment_ViewBinding(EditTemplateComponentsFragment target, View source) {
    this.target = target;

    // Fails here, rather than on first use, when the layout has no such id or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTemplateComponentsFragment target = this.target;
    // Nulling target below makes a second unbind land here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
