// Stand-in for XPopup 2.x (AttachPopupView): a popup that opens just below the view it is attached to.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void showIn(PopupWindow window) {
        if (getAnchor() != null) {
            window.showAsDropDown(getAnchor());
        } else {
            super.showIn(window);
        }
    }
}
