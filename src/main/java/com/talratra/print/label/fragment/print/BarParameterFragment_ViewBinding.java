/*
 * Connects BarParameterFragment's view fields and two click handlers to an inflated layout, and
 * undoes this on unbind. The constructor looks up each field by id and casts it to the field's
 * type. A missing or mismatched view makes Butterknife's lookup throw, using the description
 * string in the message. textTypeView and tvColumnImportNameRight also get click listeners that
 * call showType and showExcelColumNameDialog. unbind nulls every field and removes both listeners,
 * and it may run only once.
 */
package com.talratra.print.label.fragment.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

public class BarParameterFragment_ViewBinding implements Unbinder {
    private BarParameterFragment target;

    /**
     * These two click targets are kept only so unbind can remove their listeners.
     */
    private View textTypeClickView;
    private View columnNameClickView;

    @UiThread
    public BarParameterFragment_ViewBinding(final BarParameterFragment f, View source) {
        target = f;

        f.parameterChooseView = Utils.findRequiredViewAsType(source, R.id.parameterChooseView, "field 'parameterChooseView'", ParameterChooseView.class);
        f.emojiPanelView = Utils.findRequiredViewAsType(source, R.id.emojiPanelView, "field 'emojiPanelView'", EmojiPanelView.class);
        f.llBar = Utils.findRequiredViewAsType(source, R.id.llBar, "field 'llBar'", LinearLayout.class);
        f.clThird = Utils.findRequiredViewAsType(source, R.id.clThird, "field 'clThird'", LinearLayout.class);
        // One lookup serves both the field and its click handler, which is why the description
        // names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.textTypeView, "field 'textTypeView' and method 'showType'");
        f.textTypeView = Utils.castView(view, R.id.textTypeView, "field 'textTypeView'", TextView.class);
        textTypeClickView = view;
        // Butterknife's debouncing listener ignores a repeat click that arrives before the first
        // one has been handled, so a double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                f.showType();
            }
        });
        f.textLocationChooseView = Utils.findRequiredViewAsType(source, R.id.textLocationChooseView, "field 'textLocationChooseView'", RightChooseView.class);
        f.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSizeSeekBar, "field 'fontSizeSeekBar'", IndicatorSeekBar.class);
        f.alignChooseView = Utils.findRequiredViewAsType(source, R.id.alignChooseView, "field 'alignChooseView'", RightChooseView.class);
        f.styleChooseView = Utils.findRequiredViewAsType(source, R.id.styleChooseView, "field 'styleChooseView'", RightMultipleChooseView.class);
        f.addViewTrans = Utils.findRequiredView(source, R.id.addViewTrans, "field 'addViewTrans'");
        f.llFontSize = Utils.findRequiredViewAsType(source, R.id.llFontSize, "field 'llFontSize'", LinearLayout.class);
        f.tvFileImportNameRight = Utils.findRequiredViewAsType(source, R.id.tvFileImportNameRight, "field 'tvFileImportNameRight'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tvColumnImportNameRight, "field 'tvColumnImportNameRight' and method 'showExcelColumNameDialog'");
        f.tvColumnImportNameRight = Utils.castView(view2, R.id.tvColumnImportNameRight, "field 'tvColumnImportNameRight'", TextView.class);
        columnNameClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                f.showExcelColumNameDialog();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BarParameterFragment f = target;
        if (f == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            f.parameterChooseView = null;
            f.emojiPanelView = null;
            f.llBar = null;
            f.clThird = null;
            f.textTypeView = null;
            f.textLocationChooseView = null;
            f.fontSizeSeekBar = null;
            f.alignChooseView = null;
            f.styleChooseView = null;
            f.addViewTrans = null;
            f.llFontSize = null;
            f.tvFileImportNameRight = null;
            f.tvColumnImportNameRight = null;
            textTypeClickView.setOnClickListener(null);
            textTypeClickView = null;
            columnNameClickView.setOnClickListener(null);
            columnNameClickView = null;
        }
    }

}
