/*
 * A titleless dialog that shows a text given at creation time and, when tvCancel is pressed, gives
 * the shown text to an optional listener before closing. newInstance puts the text in the
 * arguments. onViewCreated reads it back and wires both buttons to onClick, and every branch of
 * onClick dismisses the dialog. The listener lives only in a field, so an instance rebuilt from
 * saved state has none until setShareListener is called again.
 */
package com.talratra.print.label.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talratra.print.label.lemin.R;

/**
 * Shows a string with a close button (tvSure) and a copy button (tvCancel), which hands the
 * string to the listener. The string comes only from the "text" argument set in newInstance.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView showText;
    private TextView sureButton;
    private TextView cancelButton;
    private ShareListener listener;

    public static ShareDialogFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        ShareDialogFragment yesOrNoDialog = new ShareDialogFragment();
        bundle.putString("text", text);
        yesOrNoDialog.setArguments(bundle);
        return yesOrNoDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.tvCancel:
                if (listener != null) {
                    // The text is read back from the view, not from the arguments, so the listener
                    // gets what onViewCreated displayed. The callback runs before the dismiss
                    // below.
                    listener.onTextShared(showText.getText().toString());
                }
                dismissAllowingStateLoss();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog sets its content, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showText = view.findViewById(R.id.tvShowText);
        sureButton = view.findViewById(R.id.tvSure);
        cancelButton = view.findViewById(R.id.tvCancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A missing key yields "". getArguments() is assumed non-null, which holds when the
        // fragment is built through newInstance.
        String text = getArguments().getString("text", "");
        showText.setText(text);

    }

    public ShareDialogFragment setShareListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ShareListener {
        void onTextShared(String text);
    }
}
