/*
 * Shows a bottom-anchored action sheet with an optional title and up to three text buttons,
 * configured by a Serializable BottomData passed through the fragment arguments. onViewCreated
 * reads the BottomData back and hides every view whose text is null or empty. The caller therefore
 * decides which options appear by which setters it calls. Tapping any of the three buttons reports
 * a ClickType to the optional listener and then dismisses the sheet. onStart stretches the dialog
 * window to the full screen width and pins it to the bottom edge. It does this after the dialog
 * window exists, because that is when its attributes can be changed.
 */
package com.talratra.print.label.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.lemin.R;

import java.io.Serializable;

public class BottomDialogFragment extends DialogFragment implements View.OnClickListener {
    TextView titleView;
    TextView firstView;
    TextView secondView;
    TextView bottomView;
    private OnBottomClickListener listener;


    public static BottomDialogFragment newInstance(BottomData data) {

        Bundle args = new Bundle();
        args.putSerializable("BottomData", data);
        BottomDialogFragment fragment = new BottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to its own ClickType.
        switch (v.getId()) {
            case R.id.tvBottom:
                if (listener != null) {
                    listener.onBottomClick(ClickType.Bottom);
                }
                break;
            case R.id.tvSecond:

                if (listener != null) {
                    listener.onBottomClick(ClickType.Second);
                }
                break;
            case R.id.tvFirst:

                if (listener != null) {
                    listener.onBottomClick(ClickType.First);
                }
                break;
        }
        // Runs after the switch for any click routed here, whether or not a listener was set, so
        // the sheet closes on every button tap.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here rather than in onViewCreated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_bottom, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The width is set to the display's pixel width, so on a 1080-pixel-wide screen the sheet
        // is 1080 pixels wide, flush with both edges.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tvTitle);
        firstView = view.findViewById(R.id.tvFirst);
        secondView = view.findViewById(R.id.tvSecond);
        bottomView = view.findViewById(R.id.tvBottom);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        bottomView.setOnClickListener(this);

        // Expects the fragment to have been created by newInstance, which stores the BottomData
        // under this same key.
        BottomData data = (BottomData) getArguments().getSerializable("BottomData");
        // The same rule applies to all four views. Text that is non-empty is shown and set, and
        // null or empty text hides the view with GONE so it leaves no gap in the layout.
        if (!TextUtils.isEmpty(data.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getFirstName())) {
            firstView.setVisibility(View.VISIBLE);
            firstView.setText(data.getFirstName());
        } else {
            firstView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getSecondName())) {
            secondView.setVisibility(View.VISIBLE);
            secondView.setText(data.getSecondName());
        } else {
            secondView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getBottomName())) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setText(data.getBottomName());
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    public BottomDialogFragment setListener(OnBottomClickListener listener) {
        this.listener = listener;
        return this;

    }

    public interface OnBottomClickListener {
        public void onBottomClick(ClickType clickType);
    }

    /**
     * Identifies which of the three buttons was tapped; the title is not clickable and has no
     * value here.
     */
    public enum ClickType {
        First, Second, Bottom
    }

    public static class BottomData implements Serializable {
        private String firstName, secondName, title;
        /**
         * The bottom label defaults to the R.string.cancle resource, read from the application
         * context when the BottomData is constructed. The bottom button therefore shows unless
         * setBottomName is given null or empty text. The resolved string, not the resource id, is
         * what gets serialized into the arguments.
         */
        private String  bottomName = Utils.getApp().getResources().getString(R.string.cancle);

        public String getFirstName() {
            return firstName;
        }

        public String getSecondName() {
            return secondName;
        }

        public String getTitle() {
            return title;
        }

        public String getBottomName() {
            return bottomName;
        }

        public void setBottomName(String bottomName) {
            this.bottomName = bottomName;
        }

        /**
         * setFirstName and setSecondName return this for chaining, while setTitle and
         * setBottomName return void and must be called as separate statements.
         */
        public BottomData setFirstName(String first) {
            this.firstName = first;
            return this;
        }

        public BottomData setSecondName(String second) {
            this.secondName = second;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
