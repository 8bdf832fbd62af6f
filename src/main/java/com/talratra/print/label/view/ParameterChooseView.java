/*
 * A three-option selector inflated from R.layout.view_parameter_choose, with a separate hide area.
 * The label and icon of each option come from XML attributes; an option with no icon attribute is
 * made invisible. A tap selects exactly one option and reports its index, or reports onHide for
 * the hide area. setIndex changes the highlight without notifying. The view keeps no
 * selected-index field: the selected state of the three TextViews is the only record of the
 * choice.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.print.label.lemin.R;

public class ParameterChooseView extends FrameLayout implements View.OnClickListener {


    private SelectListener listener;
    RelativeLayout hideLayout;
    TextView firstView, secondView, thirdView;
    String firstText, secondText, thirdText;
    /**
     * -1 when the attribute is missing; setIcon treats -1 as an option to hide.
     */
    int firstIconResId, secondIconResId, thirdIconResId;

    public ParameterChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView();
    }

    private void bindViews(View view) {
        firstView = view.findViewById(R.id.tvTextChoose0);
        secondView = view.findViewById(R.id.tvTextChoose1);
        thirdView = view.findViewById(R.id.tvTextChoose2);
        hideLayout = view.findViewById(R.id.rlHide);
        hideLayout.setOnClickListener(this);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        thirdView.setOnClickListener(this);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        thirdView.setOnClickListener(this);
        // The texts are null when their attributes are missing, which leaves the TextViews empty.
        firstView.setText(firstText);
        secondView.setText(secondText);
        thirdView.setText(thirdText);
        setIcon(firstView, firstIconResId);
        setIcon(secondView, secondIconResId);
        setIcon(thirdView, thirdIconResId);
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.view_parameter_choose, null);
        bindViews(view);
        // Unlike the add/sub widget, the inflated content fills the parent in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.talratra.print.label.R.styleable.ParameterChooseView);
        // Texts are read at styleable indices 3 to 5 and icons at indices 0 to 2, each pairing by
        // order with the first, second and third option.
        firstText = ta.getString(3);
        secondText = ta.getString(4);
        thirdText = ta.getString(5);
        firstIconResId = ta.getResourceId(0, -1);
        secondIconResId = ta.getResourceId(1, -1);
        thirdIconResId = ta.getResourceId(2, -1);
        ta.recycle();
    }

    // 设置图标
    protected void setIcon(TextView tv, int resId) {
        // INVISIBLE keeps the option's space, so the remaining options do not shift position.
        if (resId == -1) {
            tv.setVisibility(INVISIBLE);
        } else {
            Drawable drawable = getResources().getDrawable(resId);
            // Bounds are required for setCompoundDrawables; the icon is drawn above the text at
            // its intrinsic minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTextChoose0:
                // The three selected flags are always set together, so exactly one option is
                // highlighted after a tap.
                firstView.setSelected(true);
                secondView.setSelected(false);
                thirdView.setSelected(false);
                if (listener != null) {
                    listener.onOptionSelected(0);
                }
                break;
            case R.id.tvTextChoose1:
                firstView.setSelected(false);
                secondView.setSelected(true);
                thirdView.setSelected(false);
                if (listener != null) {
                    listener.onOptionSelected(1);
                }
                break;
            case R.id.tvTextChoose2:
                firstView.setSelected(false);
                secondView.setSelected(false);
                thirdView.setSelected(true);
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
                break;
            case R.id.rlHide:
                // Hiding is left to the listener; this view does not change its own visibility.
                if (listener != null) {
                    listener.onHide();
                }
        }
    }

    /**
     * Mirrors onClick without calling the listener; an index outside 0 to 2 leaves the current
     * highlight unchanged.
     */
    public void setIndex(int index) {
        switch (index) {
            case 0:
                firstView.setSelected(true);
                secondView.setSelected(false);
                thirdView.setSelected(false);
                break;
            case 1:
                firstView.setSelected(false);
                secondView.setSelected(true);
                thirdView.setSelected(false);
                break;
            case 2:
                firstView.setSelected(false);
                secondView.setSelected(false);
                thirdView.setSelected(true);
                break;
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onOptionSelected(int index);
        void onHide();
    }
}
