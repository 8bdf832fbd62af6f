/*
 * Shows three tabs, each with a title and an indicator, and highlights one at a time. Text size,
 * colours and titles come from XML attributes, and they must be read before inflating, because
 * bindViews applies them while binding. Tab 0 starts highlighted. Clicking a tab restyles all
 * three and then tells the listener its index; calling selectTab directly only restyles.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.print.label.lemin.R;

public class TabChooseView extends FrameLayout {
    private TextView tab0Text,tab1Text,tab2Text;
    private View tab0Indicator,tab1Indicator,tab2Indicator;
    private RelativeLayout tab0Layout, tab1Layout, tab2Layout;

    public TabChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must precede initView, since bindViews reads textSize and the titles set here.
        readAttributes(context, attrs);
        initView();
        // Sets the starting look without a callback; no listener can be set yet during
        // construction.
        selectTab(0);
    }

    int textSize;
    int selectedColor, normalColor;
    String tab0Title, tab1Title, tab2Title;

    private void bindViews(View view) {
        tab0Layout = view.findViewById(R.id.rlTab0);
        tab0Text =  view.findViewById(R.id.tvTab0);
        tab0Indicator = view.findViewById(R.id.view0);
        tab1Layout = view.findViewById(R.id.rlTab1);
        tab1Text =  view.findViewById(R.id.tvTab1);
        tab1Indicator = view.findViewById(R.id.view1);
        tab2Layout = view.findViewById(R.id.rlTab2);
        tab2Text =  view.findViewById(R.id.tvTab2);
        tab2Indicator = view.findViewById(R.id.view2);

        // textSize is already in pixels from getDimensionPixelSize, so it is applied with the
        // pixel unit.
        tab0Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tab0Text.setText(tab0Title);
        tab1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tab1Text.setText(tab1Title);
        tab2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tab2Text.setText(tab2Title);

        tab0Layout.setOnClickListener(v-> onTab0Click(v));
        tab1Layout.setOnClickListener(v-> onTab1Click(v));
        tab2Layout.setOnClickListener(v-> onTab2Click(v));
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_choose, null);
        bindViews(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

    }


    private OnTabSelectListener listener;

    private void onTab0Click(View v) {
        selectTab(0);
        if (listener != null) {
            listener.onTabSelected(0);
        }
    }

    private void onTab1Click(View v) {
        selectTab(1);
        if (listener != null) {
            listener.onTabSelected(1);
        }
    }

    private void onTab2Click(View v) {
        selectTab(2);
        if (listener != null) {
            listener.onTabSelected(2);
        }
    }
    public void selectTab(int tab){
        // An index outside 0 to 2 is ignored and leaves the current styling unchanged.
        if(tab<0||tab>2){
            return;
        }
        switch (tab) {
            case 0:
                // The chosen tab's text gets normalColor and its indicator is shown; the other two
                // tabs get selectedColor with their indicators hidden but still taking space.
                tab0Text.setTextColor(normalColor);
                tab0Indicator.setVisibility(VISIBLE);
                tab1Text.setTextColor(selectedColor);
                tab1Indicator.setVisibility(INVISIBLE);
                tab2Text.setTextColor(selectedColor);
                tab2Indicator.setVisibility(INVISIBLE);
                break;
            case 1:
                tab0Text.setTextColor(selectedColor);
                tab0Indicator.setVisibility(INVISIBLE);
                tab1Text.setTextColor(normalColor);
                tab1Indicator.setVisibility(VISIBLE);
                tab2Text.setTextColor(selectedColor);
                tab2Indicator.setVisibility(INVISIBLE);
                break;
            case 2:
                tab0Text.setTextColor(selectedColor);
                tab0Indicator.setVisibility(INVISIBLE);
                tab1Text.setTextColor(selectedColor);
                tab1Indicator.setVisibility(INVISIBLE);
                tab2Text.setTextColor(normalColor);
                tab2Indicator.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // This reads the attributes by index: 5 is the text size, 4 and 0 are the two colours, and
        // 1 to 3 are the three titles.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.talratra.print.label.R.styleable.TabChooseView);
        // The default of 12 is in pixels, not sp, because getDimensionPixelSize returns pixels.
        textSize = ta.getDimensionPixelSize(5, 12);
        selectedColor = ta.getColor(4, getResources().getColor(android.R.color.black));
        // When the attribute is absent, normalColor, which colours the chosen tab, defaults to
        // blue, and selectedColor defaults to black.
        normalColor = ta.getColor(0, getResources().getColor(R.color.blue_color));
        tab0Title = ta.getString(1);
        tab1Title = ta.getString(2);
        tab2Title = ta.getString(3);
        // The TypedArray is recycled only after every value has been copied into fields.
        ta.recycle();
    }

    public OnTabSelectListener getListener() {
        return listener;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called only after a tab is clicked, once selectTab has restyled the tabs.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int tab);
    }
}
