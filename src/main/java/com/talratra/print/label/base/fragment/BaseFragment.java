/*
 * Base for fragments built on LazyFragment. Subclasses inflate their view through
 * createContentView, which returns the layout with a hidden loading overlay attached. ButterKnife
 * binding follows the view lifecycle: it binds in onViewCreated and unbinds in onDestroyView. It
 * also provides the same activity-launching helpers as BaseActivity, using the host activity as
 * the context.
 */
package com.talratra.print.label.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talratra.print.label.lemin.R;

import java.io.Serializable;

public abstract class BaseFragment extends LazyFragment {
    private Unbinder unbinder;
    protected View loadingView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onViewCreated, so this relies on that method having run for the
        // current view.
        unbinder.unbind();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder=ButterKnife.bind(this,view);
    }

    /**
     * The caller must return the value this method returns from onCreateView, since it may be a
     * new wrapper rather than the inflated layout. The layout is inflated with no parent, so the
     * params on its XML root are dropped and the container supplies its own.
     */
    protected View createContentView(LayoutInflater inflater, int layoutId) {
        View viewContent = inflater.inflate(layoutId, null);
        loadingView = inflater.inflate(R.layout.layout_progress_dialog, null);
        loadingView.setVisibility(View.GONE);
        // As in BaseActivity, the overlay is the last child, so it draws over RelativeLayout and
        // FrameLayout content.
        if (viewContent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(layoutParams);
            ((RelativeLayout) viewContent).addView(loadingView);
        } else if (viewContent instanceof FrameLayout) {
            ((FrameLayout) viewContent).addView(loadingView);
        } else if (viewContent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ConstraintLayout) viewContent).addView(loadingView, layoutParams);
        } else {
            // getActivity() must be non-null here, so call this while the fragment is attached,
            // for example in onCreateView.
            FrameLayout f = new FrameLayout(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
            f.setLayoutParams(lp);
            f.addView(viewContent);
            f.addView(loadingView);
            viewContent = f;
        }
        View iv = loadingView.findViewById(R.id.iv_loading);
        AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
        // Started once and left running; showing or hiding the overlay only changes its
        // visibility.
        anim.start();
        return viewContent;


    }

    protected void openActivity(Class<? extends Activity> clazz) {
        openActivityWithExtra(clazz, null, null);
    }

    /**
     * The same extra rules as the activity version apply: an empty key or null value sends no
     * extra, and an unsupported type throws before anything is started.
     */
    protected void openActivityWithExtra(Class<? extends Activity> clazz, String key, Object value) {
        Intent intent = new Intent(getActivity(), clazz);
        if (!TextUtils.isEmpty(key) && value != null) {
            if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else {
                throw new IllegalArgumentException("can not support the value type : " + value.getClass());
            }
        }
        startActivity(intent);
    }


}
