/*
 * Shows up to four tappable text options set up from XML attributes, where each option is selected
 * or cleared on its own. The constructor reads the attributes into the text and icon fields before
 * inflating the layout, so the binding step can set labels, attach icons and hide options that
 * have neither text nor icon. A tap flips the tapped option and reports its index with its new
 * state to the listener. selectIndex and deselectIndex set a single option from code, leave the
 * others alone and notify no one.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.print.label.lemin.R;

public class RightMultipleChooseView extends FrameLayout implements View.OnClickListener {

    /**
     * Optional; while it is null, taps still toggle options but nothing is reported.
     */
    private MultipleChooseListener listener;
    TextView option0;
    TextView option1;
    TextView option2;
    TextView option3;

    /**
     * Drawable resource IDs, or -1 when the attribute is absent, because -1 is the default passed
     * to getResourceId.
     */
    int icon0;
    int icon1;
    int icon2;
    int icon3;
    String text0;
    String text1;
    String text2;
    String text3;


    /**
     * When true, an option's icon replaces its background; otherwise it is drawn above the text.
     */
    boolean iconAsBackground;

    public RightMultipleChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before inflateView, because bindViews reads the text and icon fields this call
        // fills in.
        readAttributes(context, attrs);
        inflateView();
    }

    private void bindViews(View view) {
        option0 = view.findViewById(R.id.tvTextChoose0);
        option1 = view.findViewById(R.id.tvTextChoose1);
        option2 = view.findViewById(R.id.tvTextChoose2);
        option3 = view.findViewById(R.id.tvTextChoose3);

        // Hidden options keep this listener but cannot be tapped, so they never reach onClick.
        option0.setOnClickListener(this);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);


        // A missing text attribute leaves the field null, which shows as an empty label.
        option0.setText(text0);
        option1.setText(text1);
        option2.setText(text2);
        option3.setText(text3);


        applyIcon(option0, icon0);
        applyIcon(option1, icon1);
        applyIcon(option2, icon2);
        applyIcon(option3, icon3);

        //如果文本为空 且icon为-1，隐藏view

        if(TextUtils.isEmpty(text0) && icon0==-1){
            option0.setVisibility(GONE);
        }
        if(TextUtils.isEmpty(text1) && icon1==-1){
            option1.setVisibility(GONE);
        }
        if(TextUtils.isEmpty(text2) && icon2==-1){
            option2.setVisibility(GONE);
        }
        if(TextUtils.isEmpty(text3) && icon3==-1){
            option3.setVisibility(GONE);
        }


    }

    private void inflateView() {
        // With a null root the layout's root layout parameters are dropped, hence the explicit
        // MATCH_PARENT in addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_right_multiple_choose, null);
        bindViews(view);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talratra.print.label.R.styleable.RightMultipleChooseView);
        // Positions in the styleable array: 0 is the background flag, 1–4 the icons and 5–8 the
        // texts.
        text0 = typedArray.getString(5);
        text1 = typedArray.getString(6);
        text2 = typedArray.getString(7);
        text3 = typedArray.getString(8);
        icon0 = typedArray.getResourceId(1, -1);
        icon1 = typedArray.getResourceId(2, -1);
        icon2 = typedArray.getResourceId(3, -1);
        icon3 = typedArray.getResourceId(4, -1);
        iconAsBackground = typedArray.getBoolean(0, false);

        // Returns the array for reuse, so it must follow the last read.
        typedArray.recycle();
    }

    /**
     * Adds one option to the selection without clearing the others; selecting an already selected
     * option or passing a value outside 0–3 changes nothing.
     */
    public void selectIndex(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                option0.setSelected(true);
                break;
            case 1:
                option1.setSelected(true);
                break;
            case 2:
                option2.setSelected(true);
                break;
            case 3:
                option3.setSelected(true);
                break;
        }
    }

    protected void applyIcon(TextView view, int iconResId) {
        if (iconResId == -1) {
            return;
        }

        // setCompoundDrawables needs explicit bounds, so the drawable gets its minimum size here.
        Drawable leftDrawable = getResources().getDrawable(iconResId);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable
                .getMinimumHeight());

        if (iconAsBackground) {
            view.setBackgroundResource(iconResId);
        } else {
            // The second slot is the top, placing the icon above the text.
            view.setCompoundDrawables(null, leftDrawable, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTextChoose0:
                // Toggles, so two taps on option 0 report (0, true) and then (0, false) when it
                // started cleared.
                option0.setSelected(!option0.isSelected());
                if (listener != null) {
                    // The state is read after the toggle, so the listener receives the new value.
                    listener.onChoose(0, option0.isSelected());
                }
                break;
            case R.id.tvTextChoose1:
                option1.setSelected(!option1.isSelected());
                if (listener != null) {
                    listener.onChoose(1, option1.isSelected());
                }
                break;
            case R.id.tvTextChoose2:
                option2.setSelected(!option2.isSelected());
                if (listener != null) {
                    listener.onChoose(2, option2.isSelected());
                }
                break;
            case R.id.tvTextChoose3:
                option3.setSelected(!option3.isSelected());
                if (listener != null) {
                    listener.onChoose(3, option3.isSelected());
                }
                break;
        }
    }

    /**
     * Removes one option from the selection and leaves the rest; a value outside 0–3 changes
     * nothing.
     */
    public void deselectIndex(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                option0.setSelected(false);
                break;
            case 1:
                option1.setSelected(false);
                break;
            case 2:
                option2.setSelected(false);
                break;
            case 3:
                option3.setSelected(false);
                break;
        }
    }


    public void setListener(MultipleChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped index 0–3 and whether that option is now selected.
     */
    public interface MultipleChooseListener {
        void onChoose(int index, boolean isSelected);
    }
}
