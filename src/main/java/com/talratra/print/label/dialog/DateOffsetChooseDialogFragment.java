/*
 * Shows a bottom-sheet picker for a signed time offset in milliseconds, spread over five wheels:
 * sign, years, days, hours and minutes. On open, the offset argument is split into whole units,
 * with a year counted as 365 days. Each wheel is then filled and preselected, and any leftover
 * seconds and milliseconds are dropped. On confirm, the selected positions are recombined into
 * milliseconds and negated when "-" is selected. The result goes to the listener after the dialog
 * is dismissed. A wheel's position equals its unit count, so the setup helpers and the confirm
 * handler both depend on every unit list starting at 0.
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

import com.blankj.utilcode.util.LogUtils;
import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DateOffsetChooseDialogFragment extends DialogFragment {

    WheelView<String> signWheel;
    WheelView<String> yearWheel;
    WheelView<String> dayWheel;
    WheelView<String> hourWheel;
    WheelView<String> minuteWheel;

    TextView sureView;
    TextView cancelView;
    TextView titleView;
    private OnDateOffsetChosenListener listener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_offset_bar_choose, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signWheel = view.findViewById(R.id.wheelview0);
        yearWheel = view.findViewById(R.id.wheelview1);
        dayWheel = view.findViewById(R.id.wheelview2);
        hourWheel = view.findViewById(R.id.wheelview3);
        minuteWheel = view.findViewById(R.id.wheelview4);
        sureView = view.findViewById(R.id.tvSure);
        cancelView = view.findViewById(R.id.tvCancel);
        titleView = view.findViewById(R.id.tvTitle);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All five positions are read before dismissing, so the listener sees exactly what
                // was on screen at the tap.
                int signIndex = signWheel.getSelectedItemPosition();
                int yearIndex = yearWheel.getSelectedItemPosition();
                int dayIndex = dayWheel.getSelectedItemPosition();
                int hourIndex = hourWheel.getSelectedItemPosition();
                int minuteIndex = minuteWheel.getSelectedItemPosition();
                dismissAllowingStateLoss();
                if (listener != null) {
                    // index 0 of the sign wheel is "+"
                    boolean positive = signIndex == 0;

                    // Each constant ends in a long literal, so the products are computed in long
                    // arithmetic. For example, +1 year, 2 days, 3 hours and 4 minutes is
                    // 31,536,000,000 + 172,800,000 + 10,800,000 + 240,000 = 31,719,840,000 ms.
                    // Even the largest choice, 99 years, 364 days, 23 hours and 59 minutes, fits
                    // comfortably in a long.
                    long offsetTime = yearIndex * (365 * 24 * 60 * 60 * 1000L) + dayIndex * (24 * 60 * 60 * 1000L) + hourIndex * (60 * 60 * 1000L) + minuteIndex * (60 * 1000L);
                    LogUtils.d("onChoose year:" + yearIndex + " day:" + dayIndex + " hour:" + hourIndex + " minute:" + minuteIndex + " offsetTime:" + offsetTime);
                    listener.onChosen(positive ? offsetTime : -offsetTime);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // styleWheel sets text size 24, so the larger size for the sign wheel has to be applied
        // after it or it would be overwritten.
        styleWheel(signWheel);
        signWheel.setTextSize(32, true);
        styleWheel(yearWheel);
        styleWheel(dayWheel);
        styleWheel(hourWheel);
        styleWheel(minuteWheel);
        String title = "";
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            long offsetTime = getArguments().getLong("offsetTime");
            List<String> signLists = new ArrayList<>();
            signLists.add("+");
            signLists.add("-");
            signWheel.setData(signLists);
            // Zero counts as positive, so an offset of 0 preselects "+".
            signWheel.setSelectedItemPosition(offsetTime >= 0 ? 0 : 1);

            offsetTime = Math.abs(offsetTime);
            // The offset is decomposed from the largest unit down, each step keeping only the
            // remainder. For example, 90,061,000 ms gives 0 years, then 1 day (86,400,000),
            // leaving 3,661,000. That gives 1 hour, leaving 61,000, which gives 1 minute. The
            // final 1 second is discarded, so confirming without changes returns 90,060,000.
            long year = offsetTime / (365 * 24 * 60 * 60 * 1000L);
            long remainder = offsetTime - year * (365 * 24 * 60 * 60 * 1000L);
            long day = remainder / (24 * 60 * 60 * 1000L);
            remainder = remainder - day * (24 * 60 * 60 * 1000L);
            long hour = remainder / (60 * 60 * 1000L);
            remainder = remainder - hour * (60 * 60 * 1000L);
            long minute = remainder / (60 * 1000L);
            LogUtils.d("year:" + year + " day:" + day + " hour:" + hour + " minute:" + minute + " offsetTime:" + offsetTime);
            setupYears(yearWheel, year);

            setupDays(dayWheel, day);
            setupHours(hourWheel, hour);
            setupMinutes(minuteWheel, minute);
        }
        titleView.setText(title);
    }

    /**
     * Fills positions 0 to 59 with the number plus a unit suffix, so position equals minute count.
     * A value past the end selects the last row. Because minutes come from a remainder under one
     * hour, they are always below 60 here.
     */
    private void setupMinutes(WheelView<String> wheel, long minuteIndex) {
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String minute = i + "分";
            minutes.add(minute);
        }
        wheel.setData(minutes);
        if (minuteIndex < minutes.size()) {
            wheel.setSelectedItemPosition((int) minuteIndex);
        } else {
            wheel.setSelectedItemPosition(minutes.size() - 1);
        }
    }

    /**
     * Same pattern with 24 rows. The hour value comes from a remainder under one day, so it never
     * reaches the clamp.
     */
    private void setupHours(WheelView<String> wheel, long hourIndex) {
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String hour = i + "小时";
            years.add(hour);
        }
        wheel.setData(years);
        if (hourIndex < years.size()) {
            wheel.setSelectedItemPosition((int) hourIndex);
        } else {
            wheel.setSelectedItemPosition(years.size() - 1);
        }
    }

    /**
     * Same pattern with 365 rows, one for each day of the 365-day year used in the arithmetic. The
     * day value is a remainder under one year, so it fits.
     */
    private void setupDays(WheelView<String> wheel, long dayIndex) {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 365; i++) {
            String day = i + "天";
            days.add(day);
        }
        wheel.setData(days);
        if (dayIndex < days.size()) {
            wheel.setSelectedItemPosition((int) dayIndex);
        } else {
            wheel.setSelectedItemPosition(days.size() - 1);
        }
    }

    /**
     * Only this wheel can be clamped. For example, an offset of 150 years has no row 150, so row
     * 99 is selected and confirming would return 99 years.
     */
    private void setupYears(WheelView<String> wheel, long yearIndex) {
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            String year = i + "年";
            years.add(year);
        }
        wheel.setData(years);
        if (yearIndex < years.size()) {
            wheel.setSelectedItemPosition((int) yearIndex);
        } else {
            wheel.setSelectedItemPosition(years.size() - 1);
        }
    }

    /**
     * Shared styling for all five wheels; the sign wheel's larger text size is applied after this
     * call.
     */
    private void styleWheel(WheelView<String> wheel) {
        wheel.setSelectedItemTextColorRes(R.color.black_color);
        wheel.setNormalItemTextColorRes(R.color.grey_color);
        wheel.setDividerHeight(1, true);
        wheel.setTextSize(24, true);
    }


    /**
     * The title and offset are stored under the keys that onViewCreated reads back; a negative
     * offset selects "-".
     */
    public static DateOffsetChooseDialogFragment newInstance(String title, long offsetTime) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLong("offsetTime", offsetTime);
        DateOffsetChooseDialogFragment fragment = new DateOffsetChooseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public DateOffsetChooseDialogFragment setListener(OnDateOffsetChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDateOffsetChosenListener {

        void onChosen(long offsetTime);
    }
}
