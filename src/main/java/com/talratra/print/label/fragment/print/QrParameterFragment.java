/*
 * Edits a QR print element inside EditTemplateActivity, whose content can be typed, picked from
 * production content, scanned, or bound to a column of an imported Excel template. setPrintElement
 * must supply the QrPrintView first; typed text, picker results and Excel choices are then written
 * to that element, and the host listener is told to refresh when the keyboard hides or text is
 * committed. Picker results return through onActivityResult, keyed 22 for the Excel file list, 23
 * for production content and 111 for scanned text. The host must implement TextParameterListener,
 * and the Excel paths cast getActivity() to EditTemplateActivity.
 */
package com.talratra.print.label.fragment.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.zalvitec.excel.utils.CellData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.activity.EditTemplateActivity;
import com.talratra.print.label.activity.ExcelFileListActivity;
import com.talratra.print.label.activity.ProduceListActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.bigdata.BigDataExcelUtils;
import com.talratra.print.label.dialog.ExcelCellChooseDialogFragment;
import com.talratra.print.label.dialog.TypeBarChooseDialogFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.QrPrintView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.ZingUtils;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;

import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

public class QrParameterFragment extends BaseMvpFragment {


    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.emojiPanelView)
    EmojiPanelView emojiPanelView;
    @BindView(R.id.textTypeView)
    TextView textTypeView;
    @BindView(R.id.llBar)
    LinearLayout llBar;
    @BindView(R.id.clThird)
    LinearLayout clThird;
    @BindView(R.id.tvFileImportNameRight)
    TextView tvFileImportNameRight;
    /**
     * Column chooser; a new instance is created on each showExcelColumNameDialog call.
     */
    ExcelCellChooseDialogFragment excelCellDialog;


    @BindView(R.id.tvColumnImportNameRight)
    TextView tvColumnImportNameRight;
    private PrintTextParameterFragment.TextParameterListener listener;
    /**
     * Null until setPrintElement receives a QrPrintView; setFontText, applyExcelTemplate and
     * refreshExcelLabels require it to be set.
     */
    private QrPrintView textElement;

    public QrParameterFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_qr, container, false);
    }

    @Override
    public void loadData() {

    }

    /**
     * The arguments bundle is empty; the element arrives later through setPrintElement.
     */
    public static QrParameterFragment newInstance() {
        Bundle args = new Bundle();
        QrParameterFragment fragment = new QrParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Null and non-QR items are ignored, leaving any previous element in place. For a QR item the
     * panel resets to the text tab: the element's text is loaded, the bar row hidden and the
     * keyboard shown.
     */
    public void setPrintElement(PrintItemView printItemView) {
        if (printItemView == null) {
            return;
        }
        if (printItemView instanceof QrPrintView) {
            this.textElement = (QrPrintView) printItemView;
            emojiPanelView.setText(this.textElement.getData().getText());
            parameterChooseView.setIndex(0);
            emojiPanelView.setVisibility(View.VISIBLE);
            llBar.setVisibility(View.GONE);
            emojiPanelView.showKeyboard();

        }
    }

    /**
     * Writes the text to the element and mirrors it in the panel, keeping both in step after a
     * picker result.
     */
    public void setFontText(String text) {
        textElement.setFontText(text);
        emojiPanelView.setText(text);
    }


    /**
     * Returns to typing mode by hiding the Excel section; unlike option 0 it does not reset the
     * chooser index.
     */
    public void showEmojiPanel() {
        clThird.setVisibility(View.GONE);
        emojiPanelView.setVisibility(View.VISIBLE);
        emojiPanelView.showKeyboard();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanned text goes into the panel only; this branch does not write it to the element.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String barcodeText = data.getStringExtra("codedContent");
                emojiPanelView.setText(barcodeText);
            }
            // ZING 扫描二维码
        }else if(requestCode == 22&&resultCode==Activity.RESULT_OK) {
            // The Excel file list returns its template in the result extras, and a newly picked
            // file is always bound at its first column, index 0.
            UploadExcelTemplate template = BigDataExcelUtils.getUploadExcelTemplate(data.getExtras());
            int columnIndex = 0;
            applyExcelTemplate(template, columnIndex);
        }else if (resultCode == Activity.RESULT_OK && requestCode == 23) {
            // A null or empty choice becomes an empty string, which then blanks both the element
            // and the panel.
            String result = data.getStringExtra("produceText");
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            this.setFontText(result);
        }
    }

    /**
     * Binds the element to one column of template. The activity receives the template before its
     * label data is read; the element is then flagged as Excel-backed with the column and the
     * template id. Its text is replaced only when the label data holds a non-null value for that
     * column, otherwise the old text stays. columnIndex must index into the template's column
     * list. Example: choosing position 2 in the column dialog stores column 2 and shows that
     * column's name.
     */
    private void applyExcelTemplate(UploadExcelTemplate template, int columnIndex) {
        EditTemplateActivity activity1 = (EditTemplateActivity) getActivity();
        activity1.applyUploadExcelTemplate(template);

        AllPrintData data = activity1.getLabelData();
        textElement.getData().setUseExcelData(true);
        textElement.getData().setColumnIndex(columnIndex);
        textElement.getData().setExcelId(template.getId());

        CellData chooseCellData = data.getChooseCellData(columnIndex);
        if (chooseCellData != null && chooseCellData.getValue() != null) {
            textElement.setFontText(chooseCellData.getValue());
        }
        tvFileImportNameRight.setText(template.getFileName());
        tvColumnImportNameRight.setText(template.getColumnExcelEntityList().get(columnIndex).getName());
    }
    /**
     * Fails at attach time when the host does not implement TextParameterListener, because onHide
     * and onTextUpdated call the listener directly.
     */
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



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in typing mode with the Excel section hidden and the chooser on option 0.
        clThird.setVisibility(View.GONE);
        emojiPanelView.attachActivity(getActivity());
        emojiPanelView.setVisibility(View.VISIBLE);
        emojiPanelView.showKeyboard();

        parameterChooseView.setIndex(0);

        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int position) {
                // Option 0 is typing; 1 opens the production content list (result 23) without
                // changing visibility; 2 shows the Excel section and refreshes its labels. Any
                // other position does nothing.
                switch (position) {
                    case 0:
                        //文字
                        emojiPanelView.setVisibility(View.VISIBLE);
                        clThird.setVisibility(View.GONE);
                        emojiPanelView.showKeyboard();
                        break;
                    case 1:
                        //生产内容
                        emojiPanelView.hideKeyboard();
                        Intent pDIntent = new Intent(getActivity(), ProduceListActivity.class);
                        startActivityForResult(pDIntent, 23);
                        break;
                    case 2:
                        emojiPanelView.setVisibility(View.GONE);
                        clThird.setVisibility(View.VISIBLE);
                        emojiPanelView.hideKeyboard();
                        //大数据
                        refreshExcelLabels();
                        break;
                }
            }

            @Override
            public void onHide() {
                // Closing the chooser counts as a commit: the keyboard is hidden and the host told
                // to refresh.
                emojiPanelView.hideKeyboard();
                listener.onParameterChanged();
            }

        });

        emojiPanelView.setTextCallBack(new EmojiPanelView.TextCallback() {
            @Override
            public void onTextUpdated(String text, boolean hideKeyBoard) {
                // Each edit is written to the element at once, but the host is notified only when
                // the panel reports the keyboard hidden, so it refreshes once per commit rather
                // than per keystroke. Text arriving before an element is set is dropped.
                if (textElement != null && textElement instanceof QrPrintView) {
                    textElement.setFontText(text);
                    if (hideKeyBoard) {
                        listener.onParameterChanged();
                    }
                }
            }

            @Override
            public void onSwipeClick() {
                ZingUtils.startZxing(QrParameterFragment.this);
            }
        });


        tvFileImportNameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Excel file list opens only after checkLogin passes; otherwise the click does
                // nothing further here.
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ExcelFileListActivity.class);
                startActivityForResult(intent, 22);
            }
        });


    }
    /**
     * Clears both labels first so a missing template leaves them blank rather than showing stale
     * names. The file name shows only when non-empty; the column name shows only when the template
     * has columns and the element is Excel-backed, read at the element's stored index, which must
     * lie within that list.
     */
    private void refreshExcelLabels() {
        tvFileImportNameRight.setText("");
        tvColumnImportNameRight.setText("");
        EditTemplateActivity activity = (EditTemplateActivity) getActivity();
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
        if (columnExcelEntityList == null || columnExcelEntityList.size() <= 0) {
            return;
        }
        if (textElement.getData().isUseExcelData()) {
            int columnIndex = textElement.getData().getColumnIndex();
            tvColumnImportNameRight.setText(columnExcelEntityList.get(columnIndex).getName());
        }
    }

    @OnClick(R.id.tvColumnImportNameRight)
    public void showExcelColumNameDialog() {
        EditTemplateActivity activity = (EditTemplateActivity) getActivity();
        AllPrintData data = activity.getLabelData();
        if (data == null || data.getUploadExcelTemplate() == null) {
            return;
        }
        UploadExcelTemplate template = data.getUploadExcelTemplate();
        excelCellDialog = ExcelCellChooseDialogFragment.newInstance(template, textElement.getData().getColumnIndex());
        excelCellDialog.setOnChooseListener(new ExcelCellChooseDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int position) {
                applyExcelTemplate(template, position);
            }

        });
        excelCellDialog.show(getChildFragmentManager(), ExcelCellChooseDialogFragment.class.getSimpleName());
    }

    private TypeBarChooseDialogFragment typeBarDialog;


    @OnClick(R.id.textTypeView)
    public void showType() {
        typeBarDialog = TypeBarChooseDialogFragment.newInstance(0);
        typeBarDialog.setOnChooseListener(typeChooseListener);
        typeBarDialog.show(getChildFragmentManager(), TypeBarChooseDialogFragment.class.getSimpleName());
    }
    /**
     * Set when the fragment is constructed; forwards the chosen index to showBarcodeType.
     */
    TypeBarChooseDialogFragment.BarTypeChooseListener typeChooseListener = index -> showBarcodeType(index);

    private void showBarcodeType(int index) {
        String name = BarcodeFormatUtils.getChooseBarcodeName(index);
        textTypeView.setText(name);
    }

}
