/*
 * Edits a DateTimePrintView's date and time label from a two-tab panel. bindPrintView copies the
 * view's DateTimePrintData into the controls. The listeners registered in onViewCreated write each
 * user change back into that same data object and ask the print view to restyle or relayout. Every
 * handler uses the print view held in printView, so bindPrintView must run before any control is
 * used. Date and time edits open chooser dialogs or a wheel picker from clickDialog, and the
 * auto-update switch decides which of them are allowed. Hiding the panel reports to the host
 * activity, which onAttach requires to implement TextParameterListener.
 */
package com.talratra.print.label.fragment.print;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ToastUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.dialog.DateFormatChooseDialogFragment;
import com.talratra.print.label.dialog.DateOffsetChooseDialogFragment;
import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.entity.Time;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.DateTimePrintView;
import com.talratra.print.label.utils.DateTimeFormatUtils;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

import java.util.Date;

import com.talratra.print.label.base.mvp.BasePresenter;

/**
 * @function 选择类型后的布局
 */
public class DateLabelParameterFragment extends BaseMvpFragment {


    /**
     * Tab strip that switches between the first panel (clFirst) and the second (clSecond). Its
     * onHide callback is how the host learns that editing finished.
     */
    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;

    //字号
    @BindView(R.id.fontSizeSeekBar)
    IndicatorSeekBar fontSizeSeekBar;

    //字体样式
    @BindView(R.id.styleChooseView)
    RightMultipleChooseView styleChooseView;

    //第一个tab
    @BindView(R.id.clFirst)
    LinearLayout clFirst;

    //偏移时间
    @BindView(R.id.tvDateOffsetRight)
    TextView tvDateOffsetRight;
    //日期格式
    @BindView(R.id.tvDateFormatRight)
    TextView tvDateFormatRight;
    //设置当前日期
    @BindView(R.id.tvDateChangeRight)
    TextView tvDateChangeRight;
    //时间格式
    @BindView(R.id.tvTimeFormatRight)
    TextView tvTimeFormatRight;
    //时间调整
    @BindView(R.id.tvTimeChangeRight)
    TextView tvTimeChangeRight;

    //空view
    @BindView(R.id.bottomView)
    View bottomView;

    //第二个tab
    @BindView(R.id.clSecond)
    LinearLayout clSecond;

    //对齐
    @BindView(R.id.alignChooseView)
    RightChooseView alignChooseView;

    //间距
    @BindView(R.id.lineChooseView)
    RightChooseView lineChooseView;

    //位置
    @BindView(R.id.positionChooseView)
    RightChooseView positionChooseView;

    @BindView(R.id.addViewTrans)
    View addViewTrans;

    @BindView(R.id.llFontSize)
    LinearLayout llFontSize;
    @BindView(R.id.autoSwicthView)
    Switch autoSwicthView;


    /**
     * Host activity, set in onAttach and cleared in onDetach. Only the tab strip's onHide calls
     * it.
     */
    private PrintTextParameterFragment.TextParameterListener interactionListener;
    /**
     * Print item being edited. It stays null until bindPrintView receives a DateTimePrintView, and
     * every listener and clickDialog read it.
     */
    private DateTimePrintView printView;

    public DateLabelParameterFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle. All state arrives later through
     * bindPrintView.
     */
    public static DateLabelParameterFragment newInstance() {
        Bundle args = new Bundle();
        DateLabelParameterFragment fragment = new DateLabelParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this panel drives the print view directly.
        return null;
    }

    /**
     * 绑定view
     */
    public void bindPrintView(PrintItemView printItem) {
        // Items of any other type are ignored, and the previous binding stays in place.
        if (printItem != null && printItem instanceof DateTimePrintView) {
            this.printView = (DateTimePrintView) printItem;
            // Each bind starts on the first tab.
            parameterChooseView.setIndex(0);

            DateTimePrintData data = printView.getData();

            // The seek bar shows half the stored font size. For example, a size of 24 gives
            // progress 12, and the seek listener doubles it back.
            fontSizeSeekBar.setProgress(data.getFont().getFontSize() / 2.0F);

            // setChecked fires the switch listener when the state changes, which writes the same
            // value back to the print view.
            autoSwicthView.setChecked(data.isAutoUpdateTime());
            //偏移时间
            tvDateOffsetRight.setText(DateTimePrintData.getDateOffsetTimeString(data.getFormat().getOffsetTime()));

            //日期格式
            tvDateFormatRight.setText(DateTimePrintData.getDateFormatString(data.getFormat().getDateFormat()));

            //时间格式
            tvTimeFormatRight.setText(DateTimePrintData.getTimeFormatString(data.getFormat().getTimeFormat()));

            // Stored alignment and control index run in opposite orders: 0 maps to index 2, 1 to
            // 1, and 2 to 0. The align listener applies the inverse. Any other stored value leaves
            // the selection unchanged.
            switch (data.getFont().getAlignHorizontal()) {
                case 0:
                    alignChooseView.setSelectedIndex(2);
                    break;
                case 1:
                    alignChooseView.setSelectedIndex(1);
                    break;
                case 2:
                    alignChooseView.setSelectedIndex(0);
                    break;
            }


            // The date and time rows show the current value rendered with the data's chosen
            // formats, not the format names.
            String dateFormat = DateTimePrintView.getDateText(printView.getData());
            tvDateChangeRight.setText(dateFormat);


            String timeFormat = DateTimePrintView.getTimeText(printView.getData());
            tvTimeChangeRight.setText(timeFormat);

            // Mirrors the bold, italic and underline flags into the multi-select style control.
            refreshFontStyle(data);

        }
    }


    /**
     * Routes the five text rows to their editors. Each branch follows the same order: update the
     * format object inside the data, call setDateFormat so the print view redraws, then refresh
     * that row's label.
     */
    @OnClick({R.id.tvDateOffsetRight, R.id.tvDateFormatRight, R.id.tvDateChangeRight, R.id.tvTimeFormatRight, R.id.tvTimeChangeRight})
    protected void clickDialog(View v) {

        switch (v.getId()) {
            case R.id.tvDateOffsetRight:
                // An offset is refused while auto-update is off; the user is told to switch it on
                // first.
                if (!printView.getData().isAutoUpdateTime()) {
                    ToastUtils.showShort(R.string.please_open_auto_update_time);
                    return;
                }
                // The current offset preselects the dialog's choice.
                long time = printView.getData().getFormat().getOffsetTime();
                DateOffsetChooseDialogFragment.newInstance(getResources().getString(R.string.date_format), time)
                        .setListener(new DateOffsetChooseDialogFragment.OnDateOffsetChosenListener() {
                            @Override
                            public void onChosen(long offsetTime) {
                                printView.getData().getFormat().setOffsetTime(offsetTime);
                                printView.setDateFormat(printView.getData().getFormat());
                                tvDateOffsetRight.setText(DateTimePrintData.getDateOffsetTimeString(offsetTime));
                            }
                        })
                        .show(getFragmentManager(), DateOffsetChooseDialogFragment.class.getSimpleName());
                break;

            case R.id.tvDateFormatRight:

                // The current format code preselects the list. The last argument is true here and
                // false in the time-format branch.
                int dateFormat = printView.getData().getFormat().getDateFormat();
                DateFormatChooseDialogFragment dateFormatChooseDialogFragment = DateFormatChooseDialogFragment.newInstance(getResources().getString(R.string.date_format), DateTimeFormatUtils.getDateFormatList(), dateFormat, true)
                        .setListener(new DateFormatChooseDialogFragment.OnDateFormatChosenListener() {
                            @Override
                            public void onChosen(int type) {
                                printView.getData().getFormat().setDateFormat(type);
                                printView.setDateFormat(printView.getData().getFormat());
                                tvDateFormatRight.setText(DateTimePrintData.getDateFormatString(type));

                            }
                        });
                dateFormatChooseDialogFragment.show(getFragmentManager(), DateFormatChooseDialogFragment.class.getSimpleName());
                break;
            case R.id.tvDateChangeRight:

                // Manual date entry is refused while auto-update is on; the user must turn the
                // switch off first.
                if (printView.getData().isAutoUpdateTime()) {
                    ToastUtils.showShort(R.string.please_close_auto_update_time);
                    return;
                }

                // The stored Time is captured so the picker opens on it. The picked Date is
                // applied to it through setTimeByDate, and the result is stored as the new time.
                final Time time1 = printView.getData().getFormat().getTime();
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        printView.getData().getFormat().setTime(time1.setTimeByDate(date));
                        printView.setDateFormat(printView.getData().getFormat());

                        String dateFormat = DateTimePrintView.getDateText(printView.getData());
                        tvDateChangeRight.setText(dateFormat);
                    }
                });

                // Only the year, month and day wheels are enabled here; the time branch below
                // enables the hour, minute and second wheels instead.
                timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
                timePickerBuilder.setDate(time1.getCalendar());
                timePickerBuilder.build().show();
                break;

            case R.id.tvTimeFormatRight:

                int timeFormat = printView.getData().getFormat().getTimeFormat();

                DateFormatChooseDialogFragment timeFormatChooseDialogFragment = DateFormatChooseDialogFragment.newInstance(getResources().getString(R.string.time_format), DateTimeFormatUtils.getTimeFormatList(), timeFormat, false)
                        .setListener(new DateFormatChooseDialogFragment.OnDateFormatChosenListener() {
                            @Override
                            public void onChosen(int type) {

                                printView.getData().getFormat().setTimeFormat(type);
                                printView.setDateFormat(printView.getData().getFormat());

                                tvTimeFormatRight.setText(DateTimePrintData.getTimeFormatString(type));

                                // Changing the time format changes how the time reads, so the time
                                // row's text is recomputed along with the format label.
                                String timeFormat = DateTimePrintView.getTimeText(printView.getData());
                                tvTimeChangeRight.setText(timeFormat);
                            }
                        });
                timeFormatChooseDialogFragment.show(getFragmentManager(), DateFormatChooseDialogFragment.class.getSimpleName());
                break;
            case R.id.tvTimeChangeRight:

                // The same gate as the date row: a manual time is refused while auto-update is on.
                if (printView.getData().isAutoUpdateTime()) {
                    ToastUtils.showShort(R.string.please_close_auto_update_time);
                    return;
                }

                final Time time2 = printView.getData().getFormat().getTime();
                TimePickerBuilder timePickerBuilder2 = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        printView.getData().getFormat().setTime(time2.setTimeByDate(date));
                        printView.setDateFormat(printView.getData().getFormat());

                        String timeFormat = DateTimePrintView.getTimeText(printView.getData());
                        tvTimeChangeRight.setText(timeFormat);
                    }
                });

                timePickerBuilder2.setType(new boolean[]{false, false, false, true, true, true});
                timePickerBuilder2.setDate(time2.getCalendar());
                timePickerBuilder2.build().show();
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement TextParameterListener. Any other context fails at attach time
        // with a RuntimeException.
        if (context instanceof PrintTextParameterFragment.TextParameterListener)
            interactionListener = (PrintTextParameterFragment.TextParameterListener) context;
        else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to the activity.
        interactionListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts on the first tab with the second panel hidden, matching index 0.
        clSecond.setVisibility(View.GONE);
        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int index) {
                // Index 0 shows the first panel and index 1 the second; any other index changes
                // nothing.
                switch (index) {
                    case 0:
                        clSecond.setVisibility(View.GONE);
                        clFirst.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        clFirst.setVisibility(View.GONE);
                        clSecond.setVisibility(View.VISIBLE);
                        break;

                }
            }

            @Override
            public void onHide() {
                // Hiding the panel is the signal that parameters changed.
                interactionListener.onParameterChanged();
            }
        });

        fontSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only user drags are applied, so the setProgress call in bindPrintView does not
                // write the font size back. For example, progress 12 sets size 24, and
                // refreshLayout then re-measures the item.
                if (seekParams.fromUser) {
                    printView.setFontTextFont(seekParams.progress * 2);
                    printView.refreshLayout();
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }
        });

        //粗体、斜体
        styleChooseView.setListener(new RightMultipleChooseView.MultipleChooseListener() {
            @Override
            public void onChoose(int position, boolean selected) {

                DateTimePrintView dateTimePrintView = printView;

                DateTimePrintData data = dateTimePrintView.getData();
                // Positions 0 and 1 toggle bold and italic, and any other position toggles
                // underline. The flag is set on the shared data, and applyTextStyle restyles the
                // view from it.
                switch (position) {
                    case 0:
                        data.getFont().setBold(selected);
                        dateTimePrintView.applyTextStyle(data);
                        break;
                    case 1:
                        data.getFont().setItalics(selected);
                        dateTimePrintView.applyTextStyle(data);
                        break;
                    default:
                        data.getFont().setUnderLine(selected);
                        dateTimePrintView.applyTextStyle(data);
                        break;
                }


            }
        });

        //对齐方法
        alignChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int index) {
                // Index 0 sends alignment 2 and index 2 sends 0, the inverse of the mapping in
                // bindPrintView.
                switch (index) {
                    case 0:
                        printView.setFontTextAlign(2);
                        break;
                    case 1:
                        printView.setFontTextAlign(1);
                        break;
                    case 2:
                        printView.setFontTextAlign(0);
                        break;
                }
            }
        });

        //间距
        lineChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int index) {
                // Indexes 0, 1 and 2 set line-spacing multipliers of 1.0, 1.2 and 1.5.
                switch (index) {
                    case 0:
                        printView.setLineSpacing(1.0f);
                        break;
                    case 1:
                        printView.setLineSpacing(1.2f);
                        break;
                    case 2:
                        printView.setLineSpacing(1.5f);
                        break;
                }
                // Relayout runs for every index, so the new spacing is measured.
                printView.refreshLayout();
            }
        });

        //位置
        positionChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int index) {
                // Horizontal position is computed against the parent's width. With a parent 400
                // wide and an item 100 wide, left gives x 0, centre gives (400 - 100) / 2 = 150,
                // and right gives 300.
                View parent = (View) printView.getParent();
                switch (index) {
                    case 0: //左侧
                        printView.setNewX(0);
                        break;
                    case 1: //居中
                        // The subtraction and halving are done in integer arithmetic before the
                        // conversion to float, so an odd gap such as 301 yields 150.
                        float centerX = (parent.getWidth() - printView.getWidth()) / 2;
                        printView.setNewX(centerX);
                        break;
                    case 2: //右边
                        float rightX = parent.getWidth() - printView.getWidth();
                        printView.setNewX(rightX);
                        break;
                }
            }
        });

        autoSwicthView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // This flag gates clickDialog: offset edits need it on, while manual date and time
                // edits need it off.
                printView.setAutoUpdateTime(isChecked);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it; the fragment manager adds it to the
        // container.
        return inflater.inflate(R.layout.fragment_parameter_date_label, container, false);
    }

    @Override
    public void loadData() {

    }


    /**
     * Sets indexes 0, 1 and 2 of the style control from the bold, italic and underline flags. Each
     * index is explicitly selected or deselected, so no choice from an earlier binding remains.
     */
    private void refreshFontStyle(DateTimePrintData data) {
        if (data.getFont().isBold()) {
            styleChooseView.selectIndex(0);
        } else {
            styleChooseView.deselectIndex(0);
        }

        if (data.getFont().isItalics()) {
            styleChooseView.selectIndex(1);
        } else {
            styleChooseView.deselectIndex(1);
        }

        if (data.getFont().isUnderLine()) {
            styleChooseView.selectIndex(2);
        } else {
            styleChooseView.deselectIndex(2);
        }
    }

}
