/*
 * Offers a list of template categories in a wheel at the bottom of the screen and reports the one
 * the user confirms. newInstance stores the list as a serializable argument. onViewCreated blanks
 * the title, fills the wheel and selects the first category when the list is not empty. Confirm
 * dismisses and then hands the selected category object to the listener, while cancel only
 * dismisses.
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

import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;

public class MoveTemplateChooseDialogFragment extends DialogFragment {


    TextView titleText;
    WheelView<OwnTemplateCategoryList.OwnTemplateCategory> wheelView;
    TextView sureText;
    TextView cancelText;
    private OnTemplateChooseListener chooseListener;

    /**
     * An ArrayList is required because the list travels through the bundle as a Serializable.
     */
    public static MoveTemplateChooseDialogFragment newInstance(ArrayList<OwnTemplateCategoryList.OwnTemplateCategory> categoryList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryList", categoryList);
        MoveTemplateChooseDialogFragment dialogFragment = new MoveTemplateChooseDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_move_template_choose, container, false);
        return view;
    }


    /**
     * Removes the default window background and uses bottom gravity with the full screen width,
     * matching the other wheel pickers.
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
        wheelView = (WheelView) view.findViewById(R.id.wheelview);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        // The title text is set to an empty string, which leaves its row in place in the layout.
        titleText.setText("");
        sureText = (TextView) view.findViewById(R.id.tvSure);
        cancelText = (TextView) view.findViewById(R.id.tvCancel);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read before dismissing, so the listener receives the category that
                // was under the wheel at the click.
                OwnTemplateCategoryList.OwnTemplateCategory category = wheelView.getSelectedItemData();
                dismissAllowingStateLoss();
                if (null != chooseListener) {
                    chooseListener.onTemplateChosen(category);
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
        // 获取Argument中的数据
        if (null != getArguments()) {
            // 有数据时默认选中第一项
            ArrayList<OwnTemplateCategoryList.OwnTemplateCategory> list = (ArrayList<OwnTemplateCategoryList.OwnTemplateCategory> ) getArguments().getSerializable("categoryList");
            // The cast restores the list put in by newInstance; when there are no arguments, the
            // wheel gets no data.
            wheelView.setData(list);
            // An empty list is left with no selection set here.
            if (list.size() > 0) {
                wheelView.setSelectedItemPosition(0);
            }
        }
    }

    public void setOnChooseListener(OnTemplateChooseListener listener) {
        this.chooseListener = listener;
    }

    /**
     * Called only from the confirm button.
     */
    public interface OnTemplateChooseListener {
        void onTemplateChosen(OwnTemplateCategoryList.OwnTemplateCategory category);
    }
}
