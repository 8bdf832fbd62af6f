/*
 * Shows up to four tappable text options set up from XML attributes and keeps at most one of them
 * selected. The constructor first reads the attributes into the text and icon fields, then
 * inflates the layout; the binding step uses those fields to set labels, attach icons and hide
 * options that have neither text nor icon. A tap marks the tapped option as the only selected one
 * and then reports its index to the listener. setSelectedIndex does the same marking from code but
 * notifies no one.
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

public class RightChooseView extends FrameLayout implements View.OnClickListener {

    /**
     * Optional; while it is null, taps still change the selection but nothing is reported.
     */
    private ChooseListener listener;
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

    public RightChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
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

        // Every option gets this listener, including ones hidden below; hidden options cannot be
        // tapped, so they never reach onClick.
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
        // With a null root the layout's own root layout parameters are dropped, which is why
        // addView below supplies MATCH_PARENT explicitly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_right_choose, null);
        bindViews(view);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talratra.print.label.R.styleable.RightChooseView);
        // Indices are positions in the styleable array: 0 is the background flag, 1–4 the icons
        // and 5–8 the texts, so reordering the attributes in its declaration changes what each
        // read returns.
        text0 = typedArray.getString(5);
        text1 = typedArray.getString(6);
        text2 = typedArray.getString(7);
        text3 = typedArray.getString(8);
        icon0 = typedArray.getResourceId(1, -1);
        icon1 = typedArray.getResourceId(2, -1);
        icon2 = typedArray.getResourceId(3, -1);
        icon3 = typedArray.getResourceId(4, -1);
        iconAsBackground = typedArray.getBoolean(0, false);

        // Returns the array for reuse, so it must come after the last read.
        typedArray.recycle();
    }

    /**
     * Selects one option and clears the other three, for example 2 leaves only option2 selected;
     * any value outside 0–3 changes nothing, and the listener is not called.
     */
    public void setSelectedIndex(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                option0.setSelected(true);
                option1.setSelected(false);
                option2.setSelected(false);
                option3.setSelected(false);
                break;
            case 1:
                option0.setSelected(false);
                option1.setSelected(true);
                option2.setSelected(false);
                option3.setSelected(false);
                break;
            case 2:
                option0.setSelected(false);
                option1.setSelected(false);
                option2.setSelected(true);
                option3.setSelected(false);
                break;
            case 3:
                option0.setSelected(false);
                option1.setSelected(false);
                option2.setSelected(false);
                option3.setSelected(true);
                break;
        }
    }

    /**
     * Used only while binding, so iconAsBackground must already be read.
     */
    protected void applyIcon(TextView view, int iconResId) {
        if (iconResId == -1) {
            return;
        }

        Drawable leftDrawable = getResources().getDrawable(iconResId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
        // set here.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable
                .getMinimumHeight());

        if (iconAsBackground) {
            view.setBackgroundResource(iconResId);
        } else {
            // The second slot is the top, so the icon sits above the text.
            view.setCompoundDrawables(null, leftDrawable, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch first updates the selection and only then notifies, so a listener that reads
        // isSelected sees the new state.
        switch (v.getId()) {
            case R.id.tvTextChoose0:
                option0.setSelected(true);
                option1.setSelected(false);
                option2.setSelected(false);
                option3.setSelected(false);
                if (listener != null) {
                    listener.onChoose(0);
                }
                break;
            case R.id.tvTextChoose1:
                option0.setSelected(false);
                option1.setSelected(true);
                option2.setSelected(false);
                option3.setSelected(false);
                if (listener != null) {
                    listener.onChoose(1);
                }
                break;
            case R.id.tvTextChoose2:
                option0.setSelected(false);
                option1.setSelected(false);
                option2.setSelected(true);
                option3.setSelected(false);
                if (listener != null) {
                    listener.onChoose(2);
                }
                break;
            case R.id.tvTextChoose3:
                option0.setSelected(false);
                option1.setSelected(false);
                option2.setSelected(false);
                option3.setSelected(true);
                if (listener != null) {
                    listener.onChoose(3);
                }
                break;
        }
    }


    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index 0–3 of the option the user tapped.
     */
    public interface ChooseListener {
        void onChoose(int index);
    }
}
