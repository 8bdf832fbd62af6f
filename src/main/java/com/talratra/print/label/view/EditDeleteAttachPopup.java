/*
 * A popup attached to an anchor view that offers two options from
 * R.layout.edit_delete_list_attach_popup. The chained setters only store text, an icon and a
 * listener; onCreate applies the text and icon when the content is built, so the setters must be
 * called before the popup is shown. A tap on either option passes index 0 or 1 to the listener and
 * then dismisses the popup.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.lxj.xpopup.core.AttachPopupView;
import com.talratra.print.label.lemin.R;

public class EditDeleteAttachPopup extends AttachPopupView {
    private String text;
    @DrawableRes
    private int iconResId=0;
    private OptionListener listener;

    public EditDeleteAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.edit_delete_list_attach_popup;
    }


    private void onFirstClick(View view) {
        if (listener != null) {
            listener.onSelect(0);
        }
        // The popup dismisses even when no listener is set, so a tap always closes it.
        dismiss();
    }

    private void onSecondClick(View view) {
        if (listener != null) {
            listener.onSelect(1);
        }
        dismiss();
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvOne = findViewById(R.id.tvOne);
        // Null or empty text leaves the layout's own label in place.
        if (!TextUtils.isEmpty(text)) {
            tvOne.setText(text);
        }
        if (iconResId != 0) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),iconResId,null);
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its intrinsic minimum before it is placed left of the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvOne.setCompoundDrawables(drawable, null, null, null);
            }
        }
        tvOne.setOnClickListener(this::onFirstClick);
        findViewById(R.id.tvTwo).setOnClickListener(this::onSecondClick);
    }

    public EditDeleteAttachPopup setOnSelectListener(OptionListener listener) {
        this.listener = listener;
        return this;
    }

    public EditDeleteAttachPopup setEditIcon(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public EditDeleteAttachPopup setEditText(String text) {
        this.text = text;
        return this;
    }



    public interface OptionListener {
        void onSelect(int position);
    }
}
