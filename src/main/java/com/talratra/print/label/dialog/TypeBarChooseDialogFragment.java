/*
 * A wheel picker that lists barcode format names from BarcodeFormatUtils and reports the picked
 * wheel position to a listener. It opens anchored to the bottom of the screen at full width.
 * newInstance stores a starting position as "codeType", and onViewCreated applies it after the
 * wheel is filled. onStart reshapes the dialog window each time the dialog starts. The value
 * passed in and out is a position in the list returned by getChooseBarcodeFormatList, not an entry
 * of that list.
 */
package com.talratra.print.label.dialog;

import android.os.Bundle;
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

import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TypeBarChooseDialogFragment extends DialogFragment {
    WheelView<String> wheelView;
    TextView sureButton, cancelButton;
    private BarTypeChooseListener listener;

    public static TypeBarChooseDialogFragment newInstance(int codeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("codeType", codeType);
        TypeBarChooseDialogFragment dialogFragment = new TypeBarChooseDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_type_bar_choose, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted after super.onStart, which shows the dialog. The transparent
        // background lets the layout draw its own shape, and the width is set to the screen's full
        // pixel width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wheelView = view.findViewById(R.id.wheelview);
        sureButton = view.findViewById(R.id.tvSure);
        cancelButton = view.findViewById(R.id.tvCancel);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position uses the same order as chooseBarcodeFormatList. Here the dialog is
                // dismissed before the listener is called.
                Integer usageTypeData = wheelView.getSelectedItemPosition();
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onBarTypeChosen(usageTypeData);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // The names are built in the same order as the format list, so wheel position i maps to
        // format list entry i. For example, position 2 is the third format returned.
        List<Integer> chooseBarcodeFormatList = BarcodeFormatUtils.getChooseBarcodeFormatList();
        List<String> list = new ArrayList<>();
        for (int barCodeFormat : chooseBarcodeFormatList) {
            list.add(BarcodeFormatUtils.getChooseBarcodeName(barCodeFormat));
        }
        wheelView.setData(list);
        wheelView.setSelectedItemTextColorRes(R.color.black_color);
        wheelView.setNormalItemTextColorRes(R.color.grey_color);
        wheelView.setDividerHeight(1, true);
        wheelView.setTextSize(24, true);
        // The start position is set after setData, so it refers to the filled list. A missing
        // "codeType" key gives 0, which is the first entry.
        if (getArguments() != null) {
            int codeType = getArguments().getInt("codeType");
            wheelView.setSelectedItemPosition(codeType);
        }
    }

    /**
     * Unlike the other setters, this one is not chainable. It must be called before tvSure is
     * tapped for the choice to be delivered.
     */
    public void setOnChooseListener(BarTypeChooseListener listener) {
        this.listener = listener;
    }

    public interface BarTypeChooseListener {
        void onBarTypeChosen(int type);
    }
}
