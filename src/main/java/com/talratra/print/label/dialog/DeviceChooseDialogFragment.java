/*
 * Shows a bottom-sheet picker that lists device types from
 * DeviceTypeEntity.createDeviceTypeEntityList in one wheel. The "content" argument preselects the
 * first entry whose model ends with that text. Without a match, the wheel keeps its default
 * position. Confirm hands the selected entity object to the optional listener after dismissing,
 * and cancel only dismisses. onStart widens the window to the screen width and anchors it to the
 * bottom, once the dialog window exists.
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

import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.WheelView;

import io.reactivex.SingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeviceChooseDialogFragment extends DialogFragment {

    WheelView<DeviceTypeEntity> deviceWheel;
    TextView sureView;
    TextView cancelView;
    TextView titleView;
    private OnDeviceChosenListener listener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_font_bar_choose, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background shows the layout's own shape, and the full display width
        // makes the sheet span edge to edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deviceWheel = view.findViewById(R.id.wheelview);
        titleView = view.findViewById(R.id.tvTitle);
        // The shared layout's title is cleared so no heading shows for this picker.
        titleView.setText("");
        sureView = view.findViewById(R.id.tvSure);
        cancelView = view.findViewById(R.id.tvCancel);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wheel is typed by DeviceTypeEntity, so the selected row comes back as the
                // entity itself rather than an index. The listener receives that object directly.
                DeviceTypeEntity currentDevice = deviceWheel.getSelectedItemData();
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onChosen(currentDevice);

                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Selected rows are drawn in black and the other rows in grey, with a divider of height 1
        // and text size 24.
        deviceWheel.setSelectedItemTextColorRes(R.color.black_color);
        deviceWheel.setNormalItemTextColorRes(R.color.grey_color);
        deviceWheel.setDividerHeight(1, true);
        deviceWheel.setTextSize(24, true);
        List<DeviceTypeEntity> deviceTypeEntities = DeviceTypeEntity.createDeviceTypeEntityList();
        // The data has to be set before the matching loop, because setSelectedItemPosition indexes
        // into this same list.
        deviceWheel.setData(deviceTypeEntities);
        if (getArguments() != null) {
            String content = getArguments().getString("content");
            for (int i = 0; i < deviceTypeEntities.size(); i++) {
                DeviceTypeEntity deviceTypeEntity = deviceTypeEntities.get(i);
                // The match is a suffix test on the model, and the break keeps the first matching
                // entry. For example, content "40" selects the earliest model ending in "40", even
                // if a later one also matches.
                if (deviceTypeEntity.getModel().endsWith(content)) {
                    deviceWheel.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        PrintDataBaseUtils.getFontFileDao().getFontFileEntityList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SingleObserver<List<FontFileEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FontFileEntity> value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }
        );
    }


    /**
     * Stores the text that onViewCreated compares against each model's suffix.
     */
    public static DeviceChooseDialogFragment newInstance(String content) {

        Bundle args = new Bundle();

        args.putString("content", content);
        DeviceChooseDialogFragment fragment = new DeviceChooseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the other dialogs' setters, this returns void, so it cannot be chained after
     * newInstance.
     */
    public void setOnChooseListener(OnDeviceChosenListener chooseListener) {
        this.listener = chooseListener;
    }

    public interface OnDeviceChosenListener {

        void onChosen(DeviceTypeEntity deviceTypeEntity);
    }
}
