/*
 * Edits one barcode item on a label: its text, barcode format, text location, font size,
 * alignment, bold/italic/underline, and an optional link to an Excel column. bindPrintView must
 * first receive a DrawBarView. It copies that item's values into the controls, and most later
 * handlers write straight back into the same view and its DrawBarPrintData. parameterChooseView
 * switches between three panels: text entry, barcode style settings (llBar) and Excel import
 * (clThird). The host activity must implement TextParameterListener and is cast to
 * EditTemplateActivity; it is told through onParameterChanged when editing closes. A new format is
 * applied only after a background trial encode of the current text succeeds.
 */
package com.talratra.print.label.fragment.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.zalvitec.excel.utils.CellData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.talratra.print.label.activity.EditTemplateActivity;
import com.talratra.print.label.activity.ExcelFileListActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.bigdata.BigDataExcelUtils;
import com.talratra.print.label.dialog.ExcelCellChooseDialogFragment;
import com.talratra.print.label.dialog.TypeBarChooseDialogFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.data.DrawBarPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.DrawBarView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.ZingUtils;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import barcode2.BarcodeEncoder;

import com.talratra.print.label.base.mvp.BasePresenter;

public class BarParameterFragment extends BaseMvpFragment {

    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.emojiPanelView)
    EmojiPanelView emojiPanelView;
    @BindView(R.id.llBar)
    LinearLayout llBar;
    @BindView(R.id.clThird)
    LinearLayout clThird;
    @BindView(R.id.textTypeView)
    TextView textTypeView;
    @BindView(R.id.textLocationChooseView)
    RightChooseView textLocationChooseView;
    @BindView(R.id.fontSizeSeekBar)
    IndicatorSeekBar fontSizeSeekBar;
    @BindView(R.id.alignChooseView)
    RightChooseView alignChooseView;
    @BindView(R.id.styleChooseView)
    RightMultipleChooseView styleChooseView;
    @BindView(R.id.addViewTrans)
    View addViewTrans;
    @BindView(R.id.llFontSize)
    LinearLayout llFontSize;
    @BindView(R.id.tvFileImportNameRight)
    TextView tvFileImportNameRight;
    @BindView(R.id.tvColumnImportNameRight)
    TextView tvColumnImportNameRight;

    /**
     * Replaced by a new dialog on every showType call; it only keeps a reference to the latest
     * one.
     */
    private TypeBarChooseDialogFragment typeChooseDialog;
    ExcelCellChooseDialogFragment excelCellChooseDialog;
    /**
     * Set in onAttach from the host and cleared in onDetach, so it is only usable while the
     * fragment is attached.
     */
    private PrintTextParameterFragment.TextParameterListener listener;
    /**
     * Null until bindPrintView receives a DrawBarView. The align, style, text-location, type and
     * Excel handlers use it without a null check, so they rely on an item having been bound first.
     */
    private DrawBarView barcodeView;


    /**
     * The arguments bundle is empty; all editing state arrives later through bindPrintView.
     */
    public static BarParameterFragment newInstance() {
        Bundle args = new Bundle();
        BarParameterFragment fragment = new BarParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A view that is not a DrawBarView is ignored, and any previously bound barcodeView stays in
     * place. On a match, the text panel opens with the keyboard shown.
     */
    public void bindPrintView(PrintItemView printView) {
        if (printView == null) {
            return;
        }
        if (printView instanceof DrawBarView) {
            barcodeView = (DrawBarView) printView;
            emojiPanelView.setText(barcodeView.getData().getText());
            // chooser indexes are in reverse order of the location values
            switch (barcodeView.getData().getTextLocation()) {
                // Location 0 selects index 2, and 2 selects 0. Any other stored value leaves the
                // chooser's previous selection unchanged.
                case 0:
                    textLocationChooseView.setSelectedIndex(2);
                    break;
                case 1:
                    textLocationChooseView.setSelectedIndex(1);
                    break;
                case 2:
                    textLocationChooseView.setSelectedIndex(0);
                    break;
            }
            textTypeView.setText(BarcodeFormatUtils.getChooseBarcodeName(barcodeView.getData().getBarCodeType()));
            parameterChooseView.setIndex(0);
            emojiPanelView.setVisibility(View.VISIBLE);
            llBar.setVisibility(View.GONE);
            emojiPanelView.showKeyboard();
            // The seek bar shows half the stored font size, and onSeeking doubles it back. For
            // example, size 24 gives progress 12, and dragging to 15 stores 30.
            fontSizeSeekBar.setProgress(barcodeView.getData().getFont().getFontSize() / 2f);

            // chooser indexes are in reverse order of the align values
            switch (barcodeView.getData().getFont().getAlignHorizontal()) {
                // Align 0 selects index 2 and align 2 selects index 0; this is the inverse of the
                // alignChooseView listener in onViewCreated.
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

            updateStyleChooser(barcodeView.getData());
        }
    }

    /**
     * Returns to the text panel. Unlike choosing index 0 in the chooser, it does not hide llBar.
     */
    public void resetParameterView() {
        parameterChooseView.setIndex(0);
        emojiPanelView.setVisibility(View.VISIBLE);
        clThird.setVisibility(View.GONE);
        emojiPanelView.showKeyboard();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String codeContent = data.getStringExtra("codedContent");
                emojiPanelView.setText(codeContent);
            }
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            UploadExcelTemplate uploadExcelTemplate = BigDataExcelUtils.getUploadExcelTemplate(data.getExtras());
            // A freshly picked file is always bound at its first column; the user can change the
            // column later through showExcelColumNameDialog.
            applyExcelImport(uploadExcelTemplate, 0);
        }
    }


    /**
     * Hands the template to the host activity before reading its label data, then marks the item
     * as Excel-driven with this column and the template id. columnIndex must be a valid index into
     * the template's column list, because the list is indexed without a bounds check.
     */
    private void applyExcelImport(UploadExcelTemplate uploadExcelTemplate, int columnIndex) {
        EditTemplateActivity activity= (EditTemplateActivity) getActivity();
        activity.applyUploadExcelTemplate(uploadExcelTemplate);
        AllPrintData allPrintData = activity.getLabelData();
        barcodeView.getData().setUseExcelData(true);
        barcodeView.getData().setColumnIndex(columnIndex);
        barcodeView.getData().setExcelId(uploadExcelTemplate.getId());

        CellData cellData = allPrintData.getChooseCellData(columnIndex);
        // The item's text is replaced only when both the cell and its value exist; otherwise the
        // current text stays.
        if (cellData != null) {
            String value = cellData.getValue();
            if (value != null) {
                barcodeView.setFontText(value);
            }
        }
        tvFileImportNameRight.setText(uploadExcelTemplate.getFileName());
        tvColumnImportNameRight.setText(uploadExcelTemplate.getColumnExcelEntityList().get(columnIndex).getName());
    }


    /**
     * Both labels are cleared first, so names from an earlier template do not remain when the
     * label data has no template.
     */
    private void refreshImportNames() {
        tvFileImportNameRight.setText("");
        tvColumnImportNameRight.setText("");
        EditTemplateActivity activity= (EditTemplateActivity) getActivity();
        if (activity.getLabelData() == null || activity.getLabelData().getUploadExcelTemplate() == null) {
            return;
        }
        UploadExcelTemplate uploadExcelTemplate = activity.getLabelData().getUploadExcelTemplate();
        if (uploadExcelTemplate == null) {
            return;
        }

        if (!TextUtils.isEmpty(uploadExcelTemplate.getFileName())) {
            tvFileImportNameRight.setText(uploadExcelTemplate.getFileName());
        }
        List<ColumnExcelEntity> columnExcelEntityList = uploadExcelTemplate.getColumnExcelEntityList();
        if (columnExcelEntityList != null && columnExcelEntityList.size() > 0) {
            // The column name is shown only when the item is Excel-driven, using its stored column
            // index directly into the list.
            if (barcodeView.getData().isUseExcelData()) {
                int index = barcodeView.getData().getColumnIndex();
                tvColumnImportNameRight.setText(columnExcelEntityList.get(index).getName());
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PrintTextParameterFragment.TextParameterListener) {
            listener = (PrintTextParameterFragment.TextParameterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Excel panel starts hidden; initParameterChooser then shows the text panel.
        clThird.setVisibility(View.GONE);

        initParameterChooser();
        initEmojiPanel();
        textLocationChooseView.setListener(align -> applyTextLocation(align));
        fontSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags by the user write the size back, so moving the seek bar from code in
                // bindPrintView does not change the item.
                if (seekParams.fromUser) {
                    //用户通过拖动改变进度
                    if (barcodeView != null) {
                        barcodeView.setFontTextFont(seekParams.progress * 2);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        // Chooser index 0 sets align 2, and index 2 sets align 0, matching the reversed order used
        // in bindPrintView.
        alignChooseView.setListener(index -> {
            switch (index) {
                case 0:
                    barcodeView.setFontTextAlign(2);
                    break;
                case 1:
                    barcodeView.setFontTextAlign(1);
                    break;
                case 2:
                    barcodeView.setFontTextAlign(0);
                    break;
            }
        });

        // Index 0 toggles bold, 1 toggles italics, and any other index toggles underline. Each
        // branch changes one flag and then reapplies the whole style from the data.
        styleChooseView.setListener((index, isChoose) -> {
            DrawBarView printView = barcodeView;
            DrawBarPrintData data = printView.getData();
            if (index == 0) {
                data.getFont().setBold(isChoose);
                printView.applyTextStyle(data);
            } else if (index == 1) {
                data.getFont().setItalics(isChoose);
                printView.applyTextStyle(data);
            } else {
                data.getFont().setUnderLine(isChoose);
                printView.applyTextStyle(data);
            }
        });

        tvFileImportNameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file list opens only when checkLogin passes; its result returns through
                // request code 22 in onActivityResult.
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), ExcelFileListActivity.class);
                    startActivityForResult(intent, 22);
                }
            }
        });

    }

    @OnClick(R.id.tvColumnImportNameRight)
    public void showExcelColumNameDialog() {
        EditTemplateActivity activity= (EditTemplateActivity) getActivity();
        AllPrintData allPrintData = activity.getLabelData();
        if (allPrintData == null || allPrintData.getUploadExcelTemplate() == null) {
            return;
        }
        UploadExcelTemplate uploadExcelTemplate = allPrintData.getUploadExcelTemplate();
        excelCellChooseDialog = ExcelCellChooseDialogFragment.newInstance(uploadExcelTemplate,barcodeView.getData().getColumnIndex());
        excelCellChooseDialog.setOnChooseListener(new ExcelCellChooseDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int columnIndex) {
                applyExcelImport(uploadExcelTemplate, columnIndex);
            }
        });
        excelCellChooseDialog.show(getChildFragmentManager(), ExcelCellChooseDialogFragment.class.getSimpleName());
    }


    private void initParameterChooser() {
        // Panel 0 is text entry with the keyboard, 1 is barcode settings, and 2 is Excel import;
        // each branch sets all three panels so only one is visible.
        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int index) {
                if (index == 0) {
                    emojiPanelView.setVisibility(View.VISIBLE);
                    llBar.setVisibility(View.GONE);
                    clThird.setVisibility(View.GONE);
                    emojiPanelView.showKeyboard();
                } else if (index == 1) {
                    emojiPanelView.setVisibility(View.GONE);
                    llBar.setVisibility(View.VISIBLE);
                    clThird.setVisibility(View.GONE);
                    emojiPanelView.hideKeyboard();
                } else if (index == 2) {
                    emojiPanelView.setVisibility(View.GONE);
                    llBar.setVisibility(View.GONE);
                    clThird.setVisibility(View.VISIBLE);
                    emojiPanelView.hideKeyboard();
                    // Import names are refreshed each time panel 2 opens, so they reflect any
                    // template loaded since it was last shown.
                    refreshImportNames();
                }
            }

            @Override
            public void onHide() {
                emojiPanelView.hideKeyboard();
                // Closing the chooser is the point at which the host hears about the edits made so
                // far.
                listener.onParameterChanged();
            }
        });
    }


    private void initEmojiPanel() {
        emojiPanelView.attachActivity(getActivity());
        // Each text change goes to the barcode view immediately, but the host is notified only
        // when isClosePop is true. Changes made before an item is bound are dropped.
        emojiPanelView.setTextCallBack(new EmojiPanelView.TextCallback() {
            @Override
            public void onTextUpdated(String text, boolean isClosePop) {
                if (barcodeView != null) {
                    barcodeView.setFontText(text);
                    if (isClosePop) {
                        listener.onParameterChanged();
                    }
                }
            }

            @Override
            public void onSwipeClick() {
                // Launches scanning through ZingUtils with this fragment.
                ZingUtils.startZxing(BarParameterFragment.this);
            }

        });
    }


    @OnClick(R.id.textTypeView)
    public void showType() {
        // The dialog preselects the item's current type. The choice goes through
        // typeChooseListener to applyBarcodeFormat, so it is checked before it is applied.
        typeChooseDialog = TypeBarChooseDialogFragment.newInstance(barcodeView.getData().getBarCodeType());
        typeChooseDialog.setOnChooseListener(typeChooseListener);
        typeChooseDialog.show(getChildFragmentManager(), TypeBarChooseDialogFragment.class.getSimpleName());
    }


    TypeBarChooseDialogFragment.BarTypeChooseListener typeChooseListener = barcodeType -> applyBarcodeFormat(barcodeType);

    /**
     * Reverses chooser index to location value: index 0 stores location 2 and index 2 stores 0.
     * Other indexes change nothing.
     */
    private void applyTextLocation(int index) {
        switch (index) {
            case 0:
                barcodeView.setTextLocation(2);
                break;
            case 1:
                barcodeView.setTextLocation(1);
                break;
            case 2:
                barcodeView.setTextLocation(0);
                break;
        }
    }


    /**
     * Each of the three indexes is set explicitly in both directions, so selections left over from
     * a previously bound item do not carry over.
     */
    private void updateStyleChooser(DrawBarPrintData data) {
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


    /**
     * The type changes only after a trial encode of the current text in the new format succeeds
     * off the main thread. On failure a toast is shown and the old type stays. Loading is shown on
     * subscribe and hidden in onComplete or onError.
     */
    private void applyBarcodeFormat(int barcodeType) {
        Observable.<Bitmap>create(emitter -> generateBarcodeBitmap(barcodeType, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Only reached when the trial encode produced a bitmap. The bitmap itself
                        // is not used; its arrival just confirms the format accepts the text.
                        barcodeView.setBarcodeFormat(barcodeType);
                        textTypeView.setText(BarcodeFormatUtils.getChooseBarcodeName(barcodeType));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(R.string.not_support_1d_format);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }
                });
    }

    // Encodes the current text in the chosen format to check that the format supports it
    private void generateBarcodeBitmap(int barcodeType, ObservableEmitter<Bitmap> emitter) {
        // A small 20 by 20 size is enough, because the bitmap only serves as a success check.
        Bitmap bitmap = BarcodeEncoder.createBarcode(barcodeView.getData().getText(), BarcodeFormatUtils.getBarcodeFormat(barcodeType), 20, 20, false);
        if (bitmap != null) {
            if (!emitter.isDisposed()) {
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        } else {
            if (!emitter.isDisposed()) {
                emitter.onError(new Exception(Utils.getApp().getResources().getString(R.string.not_support_1d_format)));
                emitter.onComplete();
            }
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }



}
