/*
 * Configures and sends a print job for a label template. The settings are paper type, copy count
 * (1 to 255), density and gap feed (0 to 7 each), and an optional spreadsheet row range. print()
 * starts the job through PrintPresenter and a 3-second countdown. Each PacketBytes reply from the
 * printer arrives over EventBus in onBleNotifyEvent, which either schedules printNextPage or shows
 * a lack-of-paper dialog. totalPages, pageIndex, currentExcelIndex and excelRound carry the job's
 * progress between print() and printNextPage(). BlueEvent messages keep the connection label and
 * the gap controls up to date.
 */
package com.talratra.print.label.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.zalvitec.excel.utils.CellData;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.entity.PaperTypeItemData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.event.BlueEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.InputFilterExcelMax;
import com.talratra.print.label.utils.InputFilterExcelMin;
import com.talratra.print.label.utils.MmkvUtils;
import com.talratra.print.label.utils.PrintCheckUtils;
import com.talratra.print.label.utils.RxCountDown;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.SelectListView;

import io.reactivex.functions.Action;

import app.print.BlueConnectManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import label.contract.FeedbackView;

import app.packet.PacketBytes;

import app.presenter.PrintPresenter;

import app.label.page.LabelPageView;

import io.reactivex.disposables.Disposable;

/**
 * Implements FeedbackView so the presenter can report results. The activity itself subscribes to
 * EventBus for printer replies and connection changes.
 */
public class PrintSettingActivity extends BaseMvpActivity<PrintPresenter> implements FeedbackView {

    @BindView(R.id.llContent)
    FrameLayout  llContent;
    @BindView(R.id.pagerTypeSelectView)
    SelectListView<PaperTypeItemData> pagerTypeSelectView;
    @BindView(R.id.addSubPagerPrintSize)
    AddSubView               addSubPagerPrintSize;
    @BindView(R.id.addSubPagerPrintConcentration)
    AddSubView               addSubPagerPrintConcentration;
    @BindView(R.id.addSubJianXiSpaceConcentration)
    AddSubView               addSubJianXiSpaceConcentration;
    @BindView(R.id.tvDeviceName)
    TextView                 tvDeviceName;
    @BindView(R.id.cl_excel_print)
    ConstraintLayout         clExcelPrint;
    @BindView(R.id.et_start_excel_index)
    EditText                 etStartExcelIndex;
    @BindView(R.id.et_end_excel_index)
    EditText                 etEndExcelIndex;
    @BindView(R.id.jianxiGroup)
    Group                    jianxiGroup;
    private   LabelPageView  labelView;
    private   Disposable     countdownDisposable;
    // 总张数和当前张数
    int               totalPages;
    int               pageIndex;
    // excel当前位置
    int               currentExcelIndex;
    DeviceTypeEntity  deviceType;
    /**
     * Counts passes over the chosen row range, starting at 1. It is compared with the copy count
     * to decide when the job ends.
     */
    int               excelRound;
    private Template  template;

    private void initSeekBars() {
        addSubPagerPrintSize.setCurrentIndex(1f);
        addSubPagerPrintSize.setLisenter(new AddSubView.ValueChangeListener() {

            @Override
            public void onValueChange(float index) {
                // Values at or below 0 are reset to 1, and values above 255 are reset to 255. For
                // example, 256 becomes 255.
                if (index <= 0) {
                    ToastUtils.showShort("≥1");
                    addSubPagerPrintSize.setCurrentIndex(1);
                }
                if (index > 255) {
                    ToastUtils.showShort("≤255");
                    addSubPagerPrintSize.setCurrentIndex(255);
                }
            }
        });
        // Density starts at 1 and gap feed at FEEDRATE (2). Both are clamped to the range 0 to 7.
        setupConcentrationView(addSubPagerPrintConcentration, 1);
        setupConcentrationView(addSubJianXiSpaceConcentration, FEEDRATE);
    }

    private void setupConcentrationView(AddSubView view, int initialValue) {
        view.setCurrentIndex(initialValue);
        view.setLisenter(new AddSubView.ValueChangeListener() {

            @Override
            public void onValueChange(float index) {
                if (index < 0) {
                    ToastUtils.showShort("≥0");
                    view.setCurrentIndex(0);
                } else if (index > 7) {
                    ToastUtils.showShort("≤7");
                    view.setCurrentIndex(7);
                }
            }
        });
    }

    private void updateExcelPanel(Template template) {
        // The row-range panel is shown only when the template carries spreadsheet data; otherwise
        // it is hidden and nothing else is set.
        if (template == null || template.getAllPrintData() == null || !template.getAllPrintData().isHaveExcelData()) {
            clExcelPrint.setVisibility(View.GONE);
            return;
        }
        clExcelPrint.setVisibility(View.VISIBLE);
        // The row count comes from the first column.
        List<CellData> cellDataArrayList = template.getAllPrintData().getUploadExcelTemplate().getColumnExcelEntityList().get(0).getCellDataArrayList();
        // The range defaults to the whole sheet, in 1-based numbers. For 20 rows the fields show
        // "1" and "20".
        etStartExcelIndex.setText("1");
        etEndExcelIndex.setText(cellDataArrayList.size() + "");

        // Each filter gets the bounds 1 to the row count, plus the opposite field, so each end of
        // the range is checked against the other.
        etStartExcelIndex.setFilters(new InputFilter[]{new InputFilterExcelMin(1, cellDataArrayList.size(), etEndExcelIndex)});
        etEndExcelIndex.setFilters(new InputFilter[]{new InputFilterExcelMax(1, cellDataArrayList.size(), etStartExcelIndex)});
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration comes first, so connection and printer events reach this screen from the
        // start.
        EventBus.getDefault().register(this);
        setTitleWithBack(getString(R.string.setting), true);

        // The device stored in MMKV (set by PrintDeviceTypeChooseActivity) decides which paper
        // types are offered.
        deviceType = MmkvUtils.getInstance().getCurrentDevice();

        if (savedInstanceState == null) {
            template = BigDataSendByActivityUtils.getTemplate(getIntent());
        } else {
            template = BigDataSendByActivityUtils.getTemplate(savedInstanceState);
        }
        // Returning here matters: initPaperType, showPreview and updateExcelPanel all assume a
        // non-null template.
        if (template == null) {
            ToastUtils.showLong(getResources().getText(R.string.unkown_error));
            finish();
            return;
        }
        initPaperType(deviceType);
        showPreview(template.getAllPrintData(), template.getBackground());

        // Without a live connection the gap-feed controls are hidden. With one, they appear only
        // if the connected model supports them.
        if (BlueConnectManager.getInstance().isConnected()) {
            ConnectData connectData = BlueConnectManager.getInstance().getConnectData();
            if (connectData != null) {
                tvDeviceName.setText(String.format("%s:%s", getResources().getString(R.string.have_connect), connectData.getName()));
                updateJianxiVisibility(connectData.getName());
            }
        } else {
            tvDeviceName.setText(R.string.no_connect);
            jianxiGroup.setVisibility(View.GONE);
        }
        initSeekBars();
        updateExcelPanel(template);
    }


    private void showPreview(AllPrintData allPrintData, String background) {
        llContent.removeAllViews();
        labelView = new LabelPageView(getApplicationContext(), allPrintData, background, llContent, false,false);
        labelView.render();
    }

    // 打印完成后的事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleNotifyEvent(PacketBytes packetBytes) {
        // 打印成功
        if (PrintCheckUtils.isPrintSuccess(packetBytes.getBytes()) == 0) {
            // A reply of 0 moves to the next page or row after a 50 ms delay on the main looper. A
            // reply of -1 stops the job. Any other value leaves the job waiting.
            new Handler(Looper.getMainLooper()).postDelayed(this::printNextPage, 50);
        } else if (PrintCheckUtils.isPrintSuccess(packetBytes.getBytes()) == -1) {
            // The dialog cannot be cancelled, so the user must press its button, which calls
            // onLackOfPaperConfirmed.
            cancelCountdown();
            hideLoading();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.location_suggest)
                    .setMessage(R.string.lack_of_paper)
                    .setPositiveButton(R.string.sure, PrintSettingActivity.this::onLackOfPaperConfirmed)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Runs after each successful reply. With spreadsheet data it steps through rows and rounds.
     * Otherwise it sends the next numbered page or ends the job.
     */
    private void printNextPage() {
        if (hasExcelData()) {
            // Copies and the end row are read again from the views on every step, so edits made
            // during a job take effect.
            int printCopy = (int) addSubPagerPrintSize.getCurrentIndex();
            currentExcelIndex++;
            int endExcelIndex = Integer.parseInt(etEndExcelIndex.getText().toString()) - 1;
            // Past the last row with copies still due, a new round restarts at the start row. With
            // start 2, end 3 and 2 copies, rows print 1,2,1,2.
            if (currentExcelIndex > endExcelIndex && excelRound < printCopy) {
                currentExcelIndex = Integer.parseInt(etStartExcelIndex.getText().toString()) - 1;
                excelRound = excelRound + 1;
            }

            if (currentExcelIndex <= endExcelIndex) {
                int concentration = (int) addSubPagerPrintConcentration.getCurrentIndex();
                final int spaceConcentration = (int) addSubJianXiSpaceConcentration.getCurrentIndex();
                // The Runnable reads the field currentExcelIndex when it runs, not a captured
                // copy.
                labelView.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.printSerialNumber(labelView, currentExcelIndex, printCopy, 0, 0, concentration, spaceConcentration);
                    }
                });
            }
            // Ends the job once the last row of the final round has been sent. With start 2, end 3
            // and 2 copies, this is reached on the reply after the fourth row.
            if (currentExcelIndex > endExcelIndex && excelRound >= printCopy) {
                cancelCountdown();
                hideLoading();
            }
        } else if (totalPages == 1 || PrintPresenter.isViewEmpty(labelView)) {
            cancelCountdown();
            hideLoading();
        } else if (pageIndex <= totalPages - 2) {
            pageIndex++;
            addSubPagerPrintSize.getCurrentIndex();
            int concentration = (int) addSubPagerPrintConcentration.getCurrentIndex();
            final int spaceConcentration = (int) addSubJianXiSpaceConcentration.getCurrentIndex();
            presenter.printNumbered(labelView, 0, 0, pageIndex, concentration, spaceConcentration);
        } else {
            cancelCountdown();
            hideLoading();
        }

    }

    /**
     * The same cleanup as a finished job: stop the countdown and hide the loading indicator.
     */
    private void onLackOfPaperConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelCountdown();
        hideLoading();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The template is saved with any changed paper type, because initPaperType writes that
        // choice back into its content.
        BigDataSendByActivityUtils.saveTempToBundle(outState, template);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_setting;
    }

    @Override
    public void showNickname(String nickname) {
        // The presenter's success callback. It shows the print-success toast rather than the
        // string it receives.
        ToastUtils.showShort(R.string.print_success);
    }

    public void showFailure(String message) {

    }

    @Override
    protected PrintPresenter createPresenter() {
        return new PrintPresenter(this);
    }

    private void initPaperType(DeviceTypeEntity deviceType) {

        // The initial selection is the template's stored paper type, looked up in the list offered
        // for this device.
        int pagerTypeIndex = PaperTypeItemData.getPagerTypeIndex(deviceType, template.getAllPrintData().getPaperType());
        pagerTypeSelectView.setItemsWithSelection(PaperTypeItemData.getPagerItemList(deviceType), pagerTypeIndex);
        pagerTypeSelectView.setOnChooseListener(new SelectListView.OnChooseListener<PaperTypeItemData>() {
            @Override
            public void onChoose(int itemPosition, SelectListView.SelectEntry<PaperTypeItemData> item) {

                // The paper type is written in two places: into the template's serialized content,
                // so saved state and later jobs keep it, and into the live label view's data.
                AllPrintData allPrintData = template.getAllPrintData();
                allPrintData.setPaperType(item.getData().getPagerType());
                template.setContent(allPrintData.getContentBase64());

                labelView.getUpdateData().setPaperType(allPrintData.getPaperType());

            }
        });
    }

    @OnClick(R.id.btCreate)
    public void print() {
        // A non-empty connected address counts as connected. Otherwise the user is sent to the
        // connect screen, tagged with this class name.
        if (!TextUtils.isEmpty(BlueConnectManager.getInstance().getConnectAddress())) {
            int printCopy = (int) addSubPagerPrintSize.getCurrentIndex();
            int concentration = (int) addSubPagerPrintConcentration.getCurrentIndex();
            int spaceConcentration = (int) addSubJianXiSpaceConcentration.getCurrentIndex();
            // Every job sets the page counters, so a reply to this job never resumes an earlier one.
            this.totalPages = printCopy;
            this.pageIndex = 0;
            if (hasExcelData()) {
                String startIndex = etStartExcelIndex.getText().toString().trim();
                String endIndex = etEndExcelIndex.getText().toString().trim();
                if (TextUtils.isEmpty(startIndex)) {
                    ToastUtils.showLong(getResources().getText(R.string.please_enter_excel_range));
                    cancelCountdown();
                    hideLoading();
                    return;
                }
                if (TextUtils.isEmpty(endIndex)) {
                    ToastUtils.showLong(getResources().getText(R.string.please_enter_excel_range));
                    cancelCountdown();
                    hideLoading();
                    return;
                }
                // The 1-based start row becomes a zero-based index, and the round count starts at
                // 1; printNextPage relies on both.
                currentExcelIndex = Integer.parseInt(etStartExcelIndex.getText().toString()) - 1;
                excelRound = 1;
                labelView.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.printSerialNumber(labelView, currentExcelIndex, printCopy, 0, 0, concentration, spaceConcentration);
                    }
                });
            } else if (printCopy == 1 || PrintPresenter.isViewEmpty(labelView)) {
                presenter.printView(labelView, 0, 0, printCopy, concentration, spaceConcentration);
            } else {
                presenter.printNumbered(labelView, 0, 0, 0, concentration, spaceConcentration);
            }
            // The countdown starts only after dispatch. If no reply cancels it, the loading
            // indicator is hidden after PRINT_TIMEOUT_SECONDS.
            startCountdown();
        } else {
            openActivityWithExtra(PrinterConnectActivity.class, "fromWhere", PrintSettingActivity.class.getSimpleName());
        }
    }

    private boolean hasExcelData() {
        // Both the template and its print data must exist before the spreadsheet flag is read.
        return this.template != null && this.template.getAllPrintData() != null && this.template.getAllPrintData().isHaveExcelData();
    }

    @OnClick(R.id.clTableLabel)
    public void toPrintConnect() {
        openActivityWithExtra(PrinterConnectActivity.class, "fromWhere", PrintSettingActivity.class.getSimpleName());
    }

    /**
     * The default gap-feed value applied by initSeekBars.
     */
    private static final int FEEDRATE             = 2;
    private static final int PRINT_TIMEOUT_SECONDS = 3;

    private void startCountdown() {
        // Any earlier countdown is disposed first, so at most one timer can hide the loading
        // indicator.
        cancelCountdown();
        countdownDisposable = RxCountDown.countdown(PRINT_TIMEOUT_SECONDS).doOnComplete(new Action() {
            @Override
            public void run() {
                hideLoading();
            }
        }).subscribe();
    }

    private void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    private void updateJianxiVisibility(String connectedDeviceName) {
        // The connected name is lower-cased before lookup, matching PrintDeviceInfoDetailActivity.
        // The gap group is shown only for types that support it.
        DeviceTypeEntity dte = DeviceTypeEntity.getDeviceTypeEntityFromFilter(connectedDeviceName.toLowerCase());
        jianxiGroup.setVisibility(dte.isShowJianXiSpace() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueEvent blueStatusEvent) {
        if (blueStatusEvent.isConnect()) {
            ConnectData connectData = BlueConnectManager.getInstance().getConnectData();
            if (connectData != null) {
                tvDeviceName.setText(String.format("%s:%s", getResources().getString(R.string.have_connect), connectData.getName()));
                updateJianxiVisibility(connectData.getName());
            }
        } else {
            tvDeviceName.setText(R.string.no_connect);
            jianxiGroup.setVisibility(View.GONE);
        }
    }
}
