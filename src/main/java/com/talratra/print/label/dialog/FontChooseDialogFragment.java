/*
 * Lets the user pick one of the font files stored in the local font database from a wheel at the
 * bottom of the screen. onViewCreated starts a query on the io scheduler. When the rows arrive on
 * the main thread, they fill the wheel and the first row whose name ends with the fontName
 * argument is preselected. Each wheel selection reports onFontSelected, and the confirm button
 * dismisses and then reports onFontConfirmed with the current item. The query's disposable is
 * released in onDestroyView, so a late result does not touch the wheel of a destroyed view.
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
import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.WheelView;

import io.reactivex.SingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FontChooseDialogFragment extends DialogFragment {


    WheelView<FontFileEntity> wheelView;
    TextView sureText;
    TextView cancelText;
    private OnFontChooseListener chooseListener;
    /**
     * Kept from onSubscribe and cleared in onDestroyView.
     */
    private Disposable fontListDisposable;

    /**
     * The name is matched as a suffix of the stored font names, not by equality.
     */
    public static FontChooseDialogFragment newInstance(String fontName) {
        Bundle bundle = new Bundle();
        bundle.putString("fontName", fontName);
        FontChooseDialogFragment dialogFragment = new FontChooseDialogFragment();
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


    @Override
    public void onStart() {
        super.onStart();
        // Removes the default window background and uses bottom gravity with the full screen
        // width, so the picker spans the bottom edge.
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
        sureText = (TextView) view.findViewById(R.id.tvSure);
        cancelText = (TextView) view.findViewById(R.id.tvCancel);
        // Confirm dismisses first and then reports the current item; cancel closes without any
        // callback.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontFileEntity fontFileEntity = (FontFileEntity) wheelView.getSelectedItemData();
                dismissAllowingStateLoss();
                if (null != chooseListener) {
                    chooseListener.onFontConfirmed(fontFileEntity);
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

            // The only active wheel callback: each selection is reported to the listener before
            // any confirmation.
            @Override
            public void onWheelSelected(int position) {
                if (null != chooseListener) {
                    FontFileEntity fontFileEntity = (FontFileEntity) wheelView.getSelectedItemData();
                    chooseListener.onFontSelected(fontFileEntity);
                }
            }
        });
        // Rows are queried on the io scheduler and delivered on the main thread, where the wheel
        // can be updated.
        PrintDataBaseUtils.getFontFileDao().getFontFileEntityList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FontFileEntity>>() {
                    @Override
                    public void onSuccess(List<FontFileEntity> fontFileEntities) {
                        wheelView.setData(fontFileEntities);
                        // 选中与传入字体名对应的位置
                        if (null != getArguments()) {
                            String fontName = getArguments().getString("fontName");
                            // Matching uses endsWith, so the first row in list order whose name
                            // ends with the argument wins. For example, the argument Sans selects
                            // OpenSans if OpenSans comes before Sans. Without a match, no
                            // selection is set here.
                            for (int i = 0; i < fontFileEntities.size(); i++) {
                                if (fontFileEntities.get(i).getFontName().endsWith(fontName)) {
                                    wheelView.setSelectedItemPosition(i);
                                    break;
                                }
                            }
                        }
                    }

                    // Errors are ignored, and the wheel is left without data.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        fontListDisposable = d;
                    }
                });
    }


    @Override
    public void onDestroyView() {
        // Disposed before the view is torn down, so onSuccess cannot set data on a wheel that no
        // longer belongs to a live view.
        if (null != fontListDisposable) {
            fontListDisposable.dispose();
            fontListDisposable = null;
        }
        super.onDestroyView();
    }

    public void setOnChooseListener(OnFontChooseListener listener) {
        this.chooseListener = listener;
    }

    /**
     * onFontSelected fires on a wheel selection, and onFontConfirmed fires on the confirm button.
     */
    public interface OnFontChooseListener {
        void onFontSelected(FontFileEntity fontFileEntity);
        void onFontConfirmed(FontFileEntity fontFileEntity);
    }

}
