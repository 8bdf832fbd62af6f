/*
 * A titleless dialog that shows a text given at creation time and lets the user pick one of three
 * output types, then reports the picked index to a listener when tvSure is pressed. The three type
 * buttons act as a radio group: onClick stores the index in selectedType, and updateSelection
 * marks only the matching button as selected. tvCancel closes the dialog without calling the
 * listener. selectedType is not saved anywhere, so a fresh instance always starts at 0.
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

public class SweepChooseDialogFragment extends DialogFragment implements View.OnClickListener {
    private SweepTypeListener listener;
    private TextView textTypeButton;
    private TextView barTypeButton;
    private TextView qrTypeButton;
    private TextView showText;
    private TextView sureButton;
    private TextView cancelButton;

    // 0 = text, 1 = barcode, 2 = QR code
    private int selectedType = 0;

    /**
     * For 0, 1 or 2, exactly one button ends up selected. Any other value would leave all three
     * unselected.
     */
    private void updateSelection(int type) {
        textTypeButton.setSelected(type == 0);
        barTypeButton.setSelected(type == 1);
        qrTypeButton.setSelected(type == 2);
    }

    public static SweepChooseDialogFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        SweepChooseDialogFragment dialogFragment = new SweepChooseDialogFragment();
        bundle.putString("text", text);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tvTextType:
                selectedType = 0;
                updateSelection(selectedType);
                break;
            case R.id.tvBarType:
                selectedType = 1;
                updateSelection(selectedType);
                break;
            case R.id.tvQrType:
                selectedType = 2;
                updateSelection(selectedType);
                break;
            case R.id.tvSure:
                if (listener != null) {
                    // This sends the last picked index. If no type button was touched, it sends 0.
                    // The callback runs before the dismiss.
                    listener.onSweepTypeChosen(selectedType);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tvCancel:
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
        View view = inflater.inflate(R.layout.dialog_choose_sweep, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textTypeButton = view.findViewById(R.id.tvTextType);
        barTypeButton = view.findViewById(R.id.tvBarType);
        qrTypeButton = view.findViewById(R.id.tvQrType);
        showText = view.findViewById(R.id.tvShowText);
        sureButton = view.findViewById(R.id.tvSure);
        cancelButton = view.findViewById(R.id.tvCancel);

        textTypeButton.setOnClickListener(this);
        barTypeButton.setOnClickListener(this);
        qrTypeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A missing key yields "". getArguments() must be non-null, as it is when the fragment is
        // built with newInstance.
        String text = getArguments().getString("text", "");
        showText.setText(text);
        // This applies the stored index to the buttons just looked up. On first show it marks the
        // text type, because selectedType starts at 0.
        updateSelection(selectedType);
    }

    public SweepChooseDialogFragment setSweepTypeListener(SweepTypeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SweepTypeListener {
        void onSweepTypeChosen(int type);
    }
}
