/*
 * Binds the activity's two RecyclerView fields from its layout and clears them again on unbind.
 */
package com.talratra.print.label.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.Utils;

public class OwnMyTemplateCloudChooseActivity_ViewBinding implements Unbinder {
    private OwnMyTemplateCloudChooseActivity target;

    @UiThread
    public OwnMyTemplateCloudChooseActivity_ViewBinding(OwnMyTemplateCloudChooseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and its message
        // names the field.
        target.nameRecyclerView = Utils.findRequiredViewAsType(source, R.id.nameRecyclerView, "field 'nameRecyclerView'", RecyclerView.class);
        target.templateRecyclerView = Utils.findRequiredViewAsType(source, R.id.pictureRecyclerView, "field 'templateRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OwnMyTemplateCloudChooseActivity target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameRecyclerView = null;
        target.templateRecyclerView = null;
    }
}
