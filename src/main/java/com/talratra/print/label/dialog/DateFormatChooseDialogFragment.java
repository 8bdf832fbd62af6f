/*
 * Shows a bottom-sheet picker with one wheel listing date or time format labels; the isDate
 * argument chooses which kind. newInstance packs a title, an integer list, a starting index and
 * the isDate flag into the arguments. onViewCreated builds one label per list entry from
 * DateTimePrintData and preselects the starting index. Confirm reports the selected wheel position
 * to the optional listener, and cancel only dismisses. onStart widens the window to the screen
 * width and anchors it to the bottom, once the dialog window exists.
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

import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DateFormatChooseDialogFragment extends DialogFragment {

    WheelView<String> wheelView;
    TextView sureView;
    TextView cancelView;
    TextView titleView;
    private OnDateFormatChosenListener listener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature must be requested before the dialog's content is installed.
        return inflater.inflate(R.layout.dialog_type_bar_choose, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background shows the layout's own shape, and the full display width
        // makes the sheet span the screen edge to edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wheelView = view.findViewById(R.id.wheelview);
        sureView = view.findViewById(R.id.tvSure);
        cancelView = view.findViewById(R.id.tvCancel);
        titleView = view.findViewById(R.id.tvTitle);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read first, then the dialog is dismissed, and then the listener
                // receives the index. The callback therefore runs while the sheet is already
                // closing.
                int currentIndex = wheelView.getSelectedItemPosition();
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onChosen(currentIndex);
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
        wheelView.setSelectedItemTextColorRes(R.color.black_color);
        wheelView.setNormalItemTextColorRes(R.color.grey_color);
        wheelView.setDividerHeight(1, true);
        wheelView.setTextSize(24, true);
        // Stays empty when there are no arguments or no title key, so the title view shows blank
        // text.
        String title = "";
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            int index = getArguments().getInt("index");
            ArrayList<Integer> integerArrayList = getArguments().getIntegerArrayList("list");
            List<String> list = new ArrayList<>();
            boolean isDate = getArguments().getBoolean("isDate");

            // The list's size sets how many rows appear, and the loop position i selects the
            // format. For example, a three-element list yields the labels for format indices 0, 1
            // and 2. A format that comes back null or empty is shown as "No" so the row is never
            // blank.
            for (int i = 0; i < integerArrayList.size(); i++) {
                if (isDate) {
                    String dateFormat = DateTimePrintData.getDateFormatString(i);
                    if (TextUtils.isEmpty(dateFormat)) {
                        dateFormat = "No";
                    }
                    list.add(dateFormat);
                } else {
                    String timeFormat = DateTimePrintData.getTimeFormatString(i);
                    if (TextUtils.isEmpty(timeFormat)) {
                        timeFormat = "No";
                    }
                    list.add(timeFormat);
                }

            }

            // The data must be set before the selection, because the selected position indexes
            // into this list.
            wheelView.setData(list);
            wheelView.setSelectedItemPosition(index);

        }
        titleView.setText(title);
    }


    /**
     * The title, list, starting index and isDate flag are stored under the keys that onViewCreated
     * reads back.
     */
    public static DateFormatChooseDialogFragment newInstance(String title, ArrayList<Integer> list, int index, boolean isDate) {

        Bundle args = new Bundle();

        args.putIntegerArrayList("list", list);
        args.putInt("index", index);
        args.putBoolean("isDate", isDate);
        args.putString("title", title);
        DateFormatChooseDialogFragment fragment = new DateFormatChooseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public DateFormatChooseDialogFragment setListener(OnDateFormatChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDateFormatChosenListener {

        void onChosen(int index);
    }
}
