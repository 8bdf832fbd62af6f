/*
 * Connects BindLabelListActivity's annotated fields and click handlers to the views of an inflated
 * layout. The constructor finds each required view by id, casts it into the matching activity
 * field and installs debounced click listeners that call bindIdTo and searchWord. It keeps the two
 * button views so that unbind can detach those listeners and clear every field.
 */
package com.talratra.print.label.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindLabelListActivity_ViewBinding implements Unbinder {
    private BindLabelListActivity target;

    private View btDeleteView;
    private View btSureView;

    @UiThread
    public BindLabelListActivity_ViewBinding(final BindLabelListActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup fail with an exception whose text
        // names the field or method given here.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btDelete, "field 'btDelete' and method 'bindIdTo'");
        target.btDelete = Utils.castView(view, R.id.btDelete, "field 'btDelete'", Button.class);
        // Kept only so that unbind can remove this listener.
        btDeleteView = view;
        // Debouncing drops a click that arrives while an earlier one is still being handled, so a
        // rapid double tap does not call bindIdTo twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindIdTo();
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btSure, "method 'searchWord'");
        btSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchWord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindLabelListActivity target = this.target;
        // A second unbind is rejected because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.rlSearch = null;
        target.btDelete = null;
        target.etSearch = null;

        // Listeners are detached so the buttons no longer hold a reference back to the activity.
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;
        btSureView.setOnClickListener(null);
        btSureView = null;
    }
}
