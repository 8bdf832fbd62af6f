/*
 * A minus/value/plus stepper that shows a number but never changes it on a tap: tapping either
 * side only reports the current value to the listener. The displayed value changes only through
 * setCurrentIndex. Icons, step and display format come from XML attributes, which are read before
 * inflation because findViewByid uses them.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talratra.print.label.R;

import java.text.DecimalFormat;

public class TextSizeAddSubView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout tvSub;
    private TextView tvTextView;
    private RelativeLayout tvAdd;
    private ImageView leftImage;
    private ImageView RightImage;
    private int leftImageId;
    private int rightImageId;
    private boolean isShowEditText;
    private float minNumber;
    private float maxNumber;
    private float currentIndex = 0;
    private float addNumber = 1.0f;
    public OnChooseTypeLisenter lisenter;

    public TextSizeAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTypeAttrs(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_add_sub, null);
        findViewByid(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


    }

    public void initTypeAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSizeAddSubView);
        // Attribute indices follow the TextSizeAddSubView styleable order; the step defaults to 1
        // and the icons default to the plus/add mipmaps.
        addNumber = typedArray.getFloat(0, 1);
        leftImageId = typedArray.getResourceId(2, R.mipmap.icon_addsub_plus);
        rightImageId = typedArray.getResourceId(5, R.mipmap.icon_addsub_add);
        isShowEditText = typedArray.getBoolean(1, false);
        minNumber = typedArray.getFloat(4, -999);
        maxNumber = typedArray.getFloat(3, 1000);
        typedArray.recycle();
    }

    private void findViewByid(View view) {
        tvSub = (RelativeLayout) view.findViewById(R.id.tvSub);
        tvTextView = (TextView) view.findViewById(R.id.tvTextView);
        tvAdd = (RelativeLayout) view.findViewById(R.id.tvAdd);
        tvSub.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        leftImage = (ImageView) view.findViewById(R.id.leftImage);
        RightImage = (ImageView) view.findViewById(R.id.RightImage);
        leftImage.setBackground(getResources().getDrawable(leftImageId, null));
        RightImage.setBackground(getResources().getDrawable(rightImageId, null));
        tvTextView.setVisibility(View.VISIBLE);
        myformat = new DecimalFormat("0.0");
        // A whole-number step shows integers and a fractional step shows one decimal; for example,
        // step 0.5 shows 12.5, while step 1 shows 12.
        if (addNumber % 1 == 0) {
            myformat = new DecimalFormat("0");
        } else {
            myformat = new DecimalFormat("0.0");
        }
        String newPrice = myformat.format(currentIndex);
        tvTextView.setText(newPrice);
    }

    /**
     * Assigned in findViewByid during construction, so setCurrentIndex can format as soon as the
     * view exists.
     */
    DecimalFormat myformat;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSub:
                // The listener receives the value as it was before any step, and this view does
                // not clamp it to minNumber or maxNumber.
                if (lisenter != null) {
                    lisenter.onSub(currentIndex);
                }
                break;
            case R.id.tvAdd:
                if (lisenter != null) {
                    lisenter.onAdd(currentIndex);
                }
                break;
        }

    }

    /**
     * Stores the value as given and shows it formatted with the step-based pattern; for example,
     * 9.96 under pattern 0.0 displays 10.0.
     */
    public void setCurrentIndex(float currentTextSize) {
        this.currentIndex = currentTextSize;
        String newPrice = myformat.format(currentTextSize);
        tvTextView.setText(newPrice);
    }

    public float getCurrentIndex() {
        return currentIndex;
    }

    public void setLisenter(OnChooseTypeLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface OnChooseTypeLisenter {
        void onAdd(float index);

        void onSub(float index);
    }
}
