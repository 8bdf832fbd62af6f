/*
 * Asks for a name in an editable field under a title supplied by the caller, and hands the entered
 * text back on confirm. newInstance places the initial text and the title in the arguments, and
 * onViewCreated shows them. onClick routes both buttons: confirm reports the field's current
 * content to the listener and dismisses, and cancel dismisses without a callback.
 */
package com.talratra.print.label.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talratra.print.label.lemin.R;

public class OtherSaveDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleText;

    private EditText nameEdit;
    private TextView sureText;
    private TextView cancelText;

    private OnSaveListener saveListener;

    public static OtherSaveDialogFragment newInstance(String text, String title) {
        Bundle bundle = new Bundle();
        OtherSaveDialogFragment dialogFragment = new OtherSaveDialogFragment();
        bundle.putString("text", text);
        bundle.putString("title", title);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // The listener gets the field content as it stands, which can be empty or unchanged from
        // the initial text.
        switch (v.getId()) {
            case R.id.tvSure:
                if (null != saveListener) {
                    saveListener.onSave(nameEdit.getText().toString());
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
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_other_save, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameEdit = (EditText) view.findViewById(R.id.edTextName);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        sureText = (TextView) view.findViewById(R.id.tvSure);
        cancelText = (TextView) view.findViewById(R.id.tvCancel);

        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Missing keys fall back to empty strings, so the field and the title show blank rather
        // than null.
        String text = getArguments().getString("text", "");
        nameEdit.setText(text);
        String title = getArguments().getString("title", "");
        titleText.setText(title);
    }

    /**
     * Returns this so newInstance(...).setOnSaveListener(...) can be chained.
     */
    public OtherSaveDialogFragment setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
        return this;
    }


    public interface OnSaveListener {
        void onSave(String contentText);
    }
}
