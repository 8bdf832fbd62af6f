// Stand-in for XPopup 2.x (BasePopupView): a view whose content is the layout getImplLayoutId() names; show()
// puts it in a popup window (below its anchor view, or centred without one) and dismiss() closes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    private View anchor;
    private boolean created;
    private PopupWindow window;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The content layout; 0 when onCreate() builds the content in code. */
    protected abstract int getImplLayoutId();

    /** Runs once, after the content is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** The view the popup opens at; set by the popup builder. */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    View getAnchor() {
        return anchor;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (window == null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
        }
        if (!window.isShowing()) {
            showIn(window);
        }
        return this;
    }

    /** Centred in the activity window; AttachPopupView opens at its anchor instead. */
    void showIn(PopupWindow window) {
        View parent = anchor != null ? anchor.getRootView() : activityDecor();
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private View activityDecor() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("a popup without an anchor needs an Activity context");
        }
        return ((Activity) context).getWindow().getDecorView();
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
