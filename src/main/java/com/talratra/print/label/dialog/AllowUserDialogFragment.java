/*
 * Shows a modal consent dialog whose body text is built from several string resources. Two
 * underlined blue segments in that text each open UserConcantActivity, with type flag 1 and 0
 * respectively. The sure and cancel buttons report to an optional OnAllowUserListener and then
 * close the dialog. A listener attached through setListener before the user taps receives the
 * callback. setListener returns the fragment so it can be chained after newInstance.
 */
package com.talratra.print.label.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.talratra.print.label.activity.UserConcantActivity;
import com.talratra.print.label.lemin.R;

public class AllowUserDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView showTextView, sureView, cancelView;
    private OnAllowUserListener listener;

    public static AllowUserDialogFragment newInstance(String content) {

        Bundle args = new Bundle();

        AllowUserDialogFragment fragment = new AllowUserDialogFragment();
        args.putString("text", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Both branches call the listener before dismissing, so the callback runs while the
        // fragment is still attached. dismissAllowingStateLoss lets the dialog close even after
        // the host has saved its instance state, where a plain dismiss would throw.
        switch (v.getId()) {
            case R.id.tvSure:
                if (listener != null) {
                    listener.onSure();

                }
                dismissAllowingStateLoss();
                break;
            case R.id.tvCancel:
                if (listener != null) {
                    listener.onCancel();

                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, and
        // onCreateView runs before the inflated view is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, back presses and outside touches do not close the dialog, so the
        // two buttons are the only way out, and each of them fires a listener callback.
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_allow_use, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTextView = (TextView) view.findViewById(R.id.tvShowText);
        sureView = (TextView) view.findViewById(R.id.tvSure);
        cancelView = (TextView) view.findViewById(R.id.tvCancel);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // SpanUtils applies each style call to the segment appended just before it. The result is
        // grey lead-in text, an underlined blue clickable link, a grey comma, a second link, and
        // grey closing text set to size 14. The 6 extra space comes last, and create() writes the
        // combined text into showTextView.
        SpanUtils.with(showTextView).
                append(getResources().getText(R.string.allow_content1)).
                setForegroundColor(Color.parseColor("#333333")).
                append(getResources().getText(R.string.allow_user_privacy)).
                setClickSpan(getResources().getColor(R.color.blue_color, null), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentCache = getString(R.string.clear_cace);
                        // Opens the screen with type flag 1 and the R.string.clear_cace text as
                        // its argument.
                        ActivityUtils.startActivity(UserConcantActivity.createIntent(getActivity(), currentCache, 1));
                    }
                }).setUnderline().
                setForegroundColor(getResources().getColor(R.color.blue_color, null)).
                append(",").setForegroundColor(Color.parseColor("#333333")).
                append(getResources().getText(R.string.user_allow_url)).
                setClickSpan(getResources().getColor(R.color.blue_color, null), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentCache = "User agreement";
                        // Opens the same screen with type flag 0 and a fixed English title.
                        ActivityUtils.startActivity(UserConcantActivity.createIntent(getActivity(), currentCache, 0));
                    }
                }).setUnderline().
                setForegroundColor(getResources().getColor(R.color.blue_color, null)).
                append(getResources().getText(R.string.allow_content2)).
                setForegroundColor(Color.parseColor("#333333")).
                setFontSize(14, true).
                appendSpace(6).
                create();

    }

    /**
     * Returns this so a caller can write newInstance(...).setListener(...) in one expression.
     */
    public AllowUserDialogFragment setListener(OnAllowUserListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnAllowUserListener {
        void onSure();

        void onCancel();
    }
}
