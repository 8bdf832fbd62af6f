/*
 * A plus/minus counter widget that inflates R.layout.view_add_sub and holds a float value changed
 * by step on each tap. The value is clamped to the range read from XML attributes. In edit mode an
 * EditText replaces the read-only TextView, and a TextWatcher parses typed text back into the
 * value. Each path that writes the EditText detaches the watcher first, so programmatic updates
 * are not parsed again. Every change is reported to a single ValueChangeListener.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.lemin.R;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class AddSubView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout subLayout;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView valueText;
    private EditText valueEdit;
    private RelativeLayout addLayout;
    /**
     * Shared by the buttons and the watcher. Only onClick clamps it to minValue..maxValue; typed
     * values and setCurrentIndex store it unchecked.
     */
    private float currentValue = 0;
    private float step = 1;
    @DrawableRes
    private int leftResId;
    @DrawableRes
    private int rightResId;
    private boolean editMode;
    private float maxValue;
    private float minValue;
    public ValueChangeListener listener;
    /**
     * Chosen in bindViews from step, so whole-number steps show integers and fractional steps show
     * one decimal.
     */
    DecimalFormat decimalFormat;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only text matching isNumeric updates the value. Text such as "2.5" or "-3" does not
            // match, so currentValue keeps its previous value and the display is left as it is.
            if (!TextUtils.isEmpty(s)) {
                if (!isNumeric(s.toString())) {

                } else {
                    currentValue = Float.parseFloat(s.toString());
                    // The watcher is detached while the listener and the TextView are updated,
                    // then attached again after the caret is moved to the end.
                    valueEdit.removeTextChangedListener(textWatcher);
                    if (listener != null) {
                        listener.onValueChange(currentValue);
                    }
                    String value = decimalFormat.format(currentValue);
                    valueText.setText(value);
                    valueEdit.setSelection(valueEdit.getText().length());
                    valueEdit.addTextChangedListener(textWatcher);
                }
            } else {
                if (TextUtils.isEmpty(s)) {
                    // Empty input raises a toast and reports the unchanged currentValue to the
                    // listener, while the TextView is blanked.
                    ToastUtils.showShort(R.string.not_allow_ull);
                    valueEdit.removeTextChangedListener(textWatcher);
                    if (listener != null) {
                        listener.onValueChange(currentValue);
                    }
                    valueText.setText("");
                    valueEdit.setSelection(valueEdit.getText().length());
                    valueEdit.addTextChangedListener(textWatcher);
                }
            }
        }
    };
    public boolean isNumeric(String str) {
        // Matches whole strings of ASCII digits only: "12" passes, while "", "1.0" and "-1" fail.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    public AddSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView();
    }

    private void bindViews(View view) {
        subLayout = view.findViewById(R.id.tvSub);
        valueText = view.findViewById(R.id.tvTextView);
        addLayout = view.findViewById(R.id.tvAdd);
        valueEdit = view.findViewById(R.id.editText);
        valueEdit.addTextChangedListener(textWatcher);
        subLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        leftImage = view.findViewById(R.id.leftImage);
        rightImage = view.findViewById(R.id.RightImage);
        leftImage.setBackground(getResources().getDrawable(leftResId, null));
        rightImage.setBackground(getResources().getDrawable(rightResId, null));
        valueText.setVisibility(editMode ? GONE : VISIBLE);
        valueEdit.setVisibility(editMode ? VISIBLE : GONE);
        decimalFormat = new DecimalFormat("0.0");
        // Example: a step of 1 gives format "0", so 3.0 shows as "3"; a step of 0.5 gives "0.0",
        // so 2.5 shows as "2.5".
        if (step % 1 == 0) {
            decimalFormat = new DecimalFormat("0");
        } else {
            decimalFormat = new DecimalFormat("0.0");
        }
        String value = decimalFormat.format(currentValue);
        valueText.setText(value);
        // The watcher attached above fires on this setText; a text of "0" parses back to 0, and
        // with no listener set yet nothing else happens.
        valueEdit.setText(value);
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.view_add_sub, null);
        bindViews(view);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // Reads the attributes by index in the AddSubView styleable. Defaults are a step of 1,
        // edit mode off, a range of -999 to 1000, and the two mipmap icons.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.talratra.print.label.R.styleable.AddSubView);
        step = ta.getFloat(0, 1);
        leftResId = ta.getResourceId(2, R.mipmap.icon_addsub_plus);
        rightResId = ta.getResourceId(5, R.mipmap.icon_addsub_add);
        editMode = ta.getBoolean(1, false);
        minValue = ta.getFloat(4, -999);
        maxValue = ta.getFloat(3, 1000);
        // Recycling returns the TypedArray to the pool; it must not be read after this line.
        ta.recycle();
    }

    @Override
    public void onClick(View v) {
        // Detached before setCurrentIndex writes the EditText; otherwise afterTextChanged would
        // reparse the new text and notify the listener a second time.
        valueEdit.removeTextChangedListener(textWatcher);
        switch (v.getId()) {
            case R.id.tvSub:
                // Clamped at the bounds: with the default minValue of -999 and a step of 1, a
                // value of -998.5 becomes -999 rather than -999.5.
                currentValue = Math.max(minValue, currentValue - step);
                setCurrentIndex(currentValue);
                break;
            case R.id.tvAdd:
                currentValue = Math.min(maxValue, currentValue + step);
                setCurrentIndex(currentValue);
                break;
        }
        valueEdit.setSelection(valueEdit.getText().length());
        valueEdit.addTextChangedListener(textWatcher);
        // The listener is notified once per tap, after the display and the caret are updated.
        if (listener != null) {
            listener.onValueChange(currentValue);
        }
    }

    /**
     * Sets the value without clamping or notification. If called outside onClick, the watcher is
     * still attached, so integer text such as "5" is parsed and also reaches the listener through
     * afterTextChanged.
     */
    public void setCurrentIndex(float value) {
        currentValue = value;
        String valueT = decimalFormat.format(currentValue);
        valueText.setText(valueT);
        valueEdit.setText(valueT);
    }

    public float getCurrentIndex() {
        return currentValue;
    }

    public void setLisenter(ValueChangeListener listener) {
        this.listener = listener;
    }


    public interface ValueChangeListener {
        void onValueChange(float value);
    }
}
