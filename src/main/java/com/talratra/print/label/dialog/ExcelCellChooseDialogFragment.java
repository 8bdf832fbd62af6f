/*
 * Shows the columns of an uploaded Excel template in a wheel picker at the bottom of the screen
 * and reports the chosen column's zero-based position. newInstance puts the template and a
 * starting position in the arguments. onViewCreated reads them, fills the wheel and preselects
 * that position. The confirm button dismisses and then passes the wheel's selected position to the
 * listener set by setOnChooseListener.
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

import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.WheelView;

public class ExcelCellChooseDialogFragment extends DialogFragment {


    TextView titleText;
    WheelView<ColumnExcelEntity> wheelView;
    TextView sureText;
    TextView cancelText;
    private OnChooseListener chooseListener;

    public static ExcelCellChooseDialogFragment newInstance(UploadExcelTemplate uploadExcelTemplate, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("uploadExcelTemplate", uploadExcelTemplate);
        bundle.putInt("position", currentPosition);
        ExcelCellChooseDialogFragment dialogFragment = new ExcelCellChooseDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_font_bar_choose, container, false);
        return view;
    }


    /**
     * Runs once the dialog window exists: it removes the default window background and uses bottom
     * gravity with the full screen width, so the picker spans the bottom edge.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 显示在底部并占满屏幕宽度
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 从 getArguments() - Bundle 中获取序列化对象
        UploadExcelTemplate uploadExcelTemplate = (UploadExcelTemplate) getArguments().getSerializable("uploadExcelTemplate");
        // getInt yields 0 when the key is absent, which selects the first column.
        int currentPosition = getArguments().getInt("position");
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        // INVISIBLE hides the title but keeps its space in the layout, which this picker shares
        // with the font picker.
        titleText.setVisibility(View.INVISIBLE);
        wheelView = (WheelView) view.findViewById(R.id.wheelview);
        sureText = (TextView) view.findViewById(R.id.tvSure);
        cancelText = (TextView) view.findViewById(R.id.tvCancel);
        // Confirm dismisses first and then reports the position; cancel only dismisses, with no
        // callback.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnExcelEntity fontFileEntity = (ColumnExcelEntity) wheelView.getSelectedItemData();
                // 0 开始的数值
                int position = wheelView.getSelectedItemPosition();
                dismissAllowingStateLoss();
                if (null != chooseListener) {
                    chooseListener.onChoose(position);
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        wheelView.setSelectedItemTextColorRes(R.color.black_color); //更改选中item的文字颜色
        wheelView.setNormalItemTextColorRes(R.color.grey_color); //更改未选中item的文字颜色
        wheelView.setDividerHeight(1, true);
        wheelView.setTextSize(24, true);
        // All four callbacks are empty; only the confirm button reads the selection.
        wheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {

            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onWheelSelected(int position) {

            }
        });
        // Data must be set before the selection, because the position indexes into this list.
        wheelView.setData(uploadExcelTemplate.getColumnExcelEntityList());
        wheelView.setSelectedItemPosition(currentPosition);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.chooseListener = listener;
    }

    /**
     * position counts from 0, in the order of the template's column list.
     */
    public interface OnChooseListener {
        void onChoose(int position);
    }
}
