/*
 * A three-option tab control whose labels come from the SelectView styleable attributes and whose
 * children are inflated from a layout. The attributes must be read before inflation, because
 * findViewByid copies them into the TextViews. A click marks only the clicked option as selected
 * and reports its index to the listener. select sets the same state from code without notifying
 * anyone.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talratra.print.label.R;

public class SelectView extends FrameLayout {
    private String tabText0;
    private String tabText1;
    private String tabText2;
    private TextView tvSelect0;
    private TextView tvSelect1;
    private TextView tvSelect2;
    private OnChooseListener onChooseListener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeAttrs(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own layout params are ignored; the
        // view is then added at wrap-content size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_select, null);
        findViewByid(view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void initTypeAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectView);
        // Indices 0–2 follow the attribute order in the SelectView styleable, and an attribute
        // that is not set yields null.
        tabText0 = typedArray.getString(0);
        tabText1 = typedArray.getString(1);
        tabText2 = typedArray.getString(2);
        typedArray.recycle();
    }

    private void findViewByid(View view) {
        tvSelect0 = (TextView) view.findViewById(R.id.tvSelect0);
        tvSelect1 = (TextView) view.findViewById(R.id.tvSelect1);
        tvSelect2 = (TextView) view.findViewById(R.id.tvSelect2);
        tvSelect0.setOnClickListener(onClickListener);
        tvSelect1.setOnClickListener(onClickListener);
        tvSelect2.setOnClickListener(onClickListener);
        tvSelect0.setText(tabText0);
        tvSelect1.setText(tabText1);
        tvSelect2.setText(tabText2);
    }

    /**
     * 刷新选择项目
     *
     * @param indext
     */
    public void select(int indext) {
        // Any index outside 0–2 leaves the current selection unchanged.
        switch (indext) {
            case 0:
                tvSelect0.setSelected(true);
                tvSelect1.setSelected(false);
                tvSelect2.setSelected(false);
                break;
            case 1:
                tvSelect0.setSelected(false);
                tvSelect1.setSelected(true);
                tvSelect2.setSelected(false);
                break;
            case 2:
                tvSelect0.setSelected(false);
                tvSelect1.setSelected(false);
                tvSelect2.setSelected(true);
                break;
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * findViewByid attaches it.
     */
    View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.tvSelect0:
                tvSelect0.setSelected(true);
                tvSelect1.setSelected(false);
                tvSelect2.setSelected(false);
                // The selection changes even when no listener is set.
                if (onChooseListener != null) {
                    onChooseListener.onChoose(0);
                }
                break;
            case R.id.tvSelect1:
                tvSelect0.setSelected(false);
                tvSelect1.setSelected(true);
                tvSelect2.setSelected(false);
                if (onChooseListener != null) {
                    onChooseListener.onChoose(1);
                }
                break;
            case R.id.tvSelect2:
                tvSelect0.setSelected(false);
                tvSelect1.setSelected(false);
                tvSelect2.setSelected(true);
                if (onChooseListener != null) {
                    onChooseListener.onChoose(2);
                }
                break;
        }
    };

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    public interface OnChooseListener {
        void onChoose(int index);
    }
}
