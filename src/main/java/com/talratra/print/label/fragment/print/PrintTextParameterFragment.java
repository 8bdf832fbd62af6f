/*
 * Settings panel for a text element, with three sections: free text entry through an emoji panel,
 * formatting (font, size, spacing, alignment, line spacing, position, style), and import of a
 * spreadsheet column. bindTextElement loads a TextLabelView's data into the controls. The
 * listeners installed in onViewCreated write changes back to that element and call refreshSize
 * after changes that affect its measured size. The host must be an EditTemplateActivity that
 * implements TextParameterListener; it is told of changes when the panel hides or new text is
 * created. A spreadsheet file chosen through request 22, or a column picked in the dialog, ends in
 * applyExcelColumn.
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

import com.blankj.utilcode.util.ActivityUtils;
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
import com.talratra.print.label.activity.TypeFaceFontActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.bigdata.BigDataExcelUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.dialog.ExcelCellChooseDialogFragment;
import com.talratra.print.label.dialog.FontChooseDialogFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.FontFamily;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.TextLabelView;
import com.talratra.print.label.utils.ZingUtils;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

import java.io.File;
import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

public class PrintTextParameterFragment extends BaseMvpFragment {
    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.llFontSize)
    LinearLayout llFontSize;
    @BindView(R.id.addViewTrans)
    View addViewTrans;
    @BindView(R.id.fontSizeSeekBar)
    IndicatorSeekBar fontSizeSeekBar;
    @BindView(R.id.tvFontTypeFaceManager)
    TextView tvFontTypeFaceManager;
    @BindView(R.id.tvFontNameRight)
    TextView tvFontNameRight;
    @BindView(R.id.addSubFontSpaceRightView)
    AddSubView addSubFontSpaceRightView;
    @BindView(R.id.alignChooseView)
    RightChooseView alignChooseView;
    @BindView(R.id.lineChooseView)
    RightChooseView lineChooseView;
    @BindView(R.id.positionChooseView)
    RightChooseView positionChooseView;
    @BindView(R.id.styleChooseView)
    RightMultipleChooseView styleChooseView;

    @BindView(R.id.clSecond)
    LinearLayout clSecond;
    @BindView(R.id.clThird)
    LinearLayout clThird;

    @BindView(R.id.emojiPanelView)
    EmojiPanelView emojiPanelView;



    /**
     * Rebuilt each time showFontNameDialog runs.
     */
    FontChooseDialogFragment fontChooseDialog;

    /**
     * Rebuilt each time the column dialog is opened.
     */
    ExcelCellChooseDialogFragment excelCellDialog;

    @BindView(R.id.tvFileImportNameRight)
    TextView tvFileImportNameRight;
    @BindView(R.id.tvColumnImportNameRight)
    TextView tvColumnImportNameRight;

    /**
     * Set by bindTextElement. Most listeners use it without a null check, so an element must be
     * bound before the user interacts with them.
     */
    private TextLabelView textElement;

    private TextParameterListener listener;

    /**
     * The template is first handed to the activity, and the label data is then read back from it.
     * The element is marked as spreadsheet-backed, with the column and template id. Its text is
     * replaced only when the chosen cell has a non-null value; otherwise it keeps its current
     * text.
     */
    private void applyExcelColumn(UploadExcelTemplate uploadExcelTemplate, int column) {
        EditTemplateActivity editTemplateActivity = (EditTemplateActivity) getActivity();
        editTemplateActivity.applyUploadExcelTemplate(uploadExcelTemplate);

        AllPrintData allPrintData = editTemplateActivity.getLabelData();

        textElement.getData().setUseExcelData(true);
        textElement.getData().setColumnIndex(column);
        textElement.getData().setExcelId(uploadExcelTemplate.getId());

        CellData chooseCellData = allPrintData.getChooseCellData(column);
        if (chooseCellData != null && chooseCellData.getValue() != null) {
            textElement.setFontText(chooseCellData.getValue());
            textElement.refreshSize();
        }

        tvFileImportNameRight.setText(uploadExcelTemplate.getFileName());
        // The column must be a valid index into the template's column list, or this lookup throws.
        tvColumnImportNameRight.setText(uploadExcelTemplate.getColumnExcelEntityList().get(column).getName());
    }

    /**
     * Both labels are cleared first, so names from a previously bound element never remain. The
     * file name is shown only when it is non-empty. The column name is shown only when the column
     * list is non-empty and the element uses spreadsheet data, and the stored index must fall
     * within that list.
     */
    private void refreshExcelImportName() {
        tvFileImportNameRight.setText("");
        tvColumnImportNameRight.setText("");
        EditTemplateActivity editTemplateActivity = (EditTemplateActivity) getActivity();
        if (editTemplateActivity.getLabelData() != null && editTemplateActivity.getLabelData().getUploadExcelTemplate() != null) {
            UploadExcelTemplate uploadExcelTemplate = editTemplateActivity.getLabelData().getUploadExcelTemplate();
            if (uploadExcelTemplate != null) {
                if (!TextUtils.isEmpty(uploadExcelTemplate.getFileName())) {
                    tvFileImportNameRight.setText(uploadExcelTemplate.getFileName());
                }

                List<ColumnExcelEntity> columnExcelEntityList = uploadExcelTemplate.getColumnExcelEntityList();

                if (columnExcelEntityList != null && columnExcelEntityList.size() > 0) {
                    if (textElement.getData().isUseExcelData()) {
                        int columnIndex = textElement.getData().getColumnIndex();
                        tvColumnImportNameRight.setText(columnExcelEntityList.get(columnIndex).getName());
                    }
                }
            }
        }


    }


    /**
     * Clamps the spacing to the range 0 to 2, showing a toast when it clamps, then updates the
     * control, the element and its size. For example, 2.5 becomes 2, and exactly 2 also shows the
     * toast; -1 becomes 0, and 1.3 passes through unchanged.
     */
    private void applyWordSpacing(float wordSpacing) {

        if (this.textElement == null || !(this.textElement instanceof TextLabelView)) {
            return;
        }

        if (wordSpacing >= 2) {
            ToastUtils.showShort(getString(R.string.sapce_large));
            wordSpacing = 2;
        }


        if (wordSpacing < 0) {
            ToastUtils.showShort(getString(R.string.sapce_Small));
            wordSpacing = 0;
        }

        addSubFontSpaceRightView.setCurrentIndex(wordSpacing);
        textElement.setWordSpacing(wordSpacing);

        textElement.refreshSize();

    }

    public static PrintTextParameterFragment newInstance() {
        Bundle args = new Bundle();
        PrintTextParameterFragment fragment = new PrintTextParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Non-text items are ignored. The panel resets to its first section, and every control is
     * refreshed from the element's stored data.
     */
    public void bindTextElement(PrintItemView printItemView) {
        if (printItemView == null || !(printItemView instanceof TextLabelView)) {
            return;
        }

        this.textElement = (TextLabelView) printItemView;
        parameterChooseView.setIndex(0);

        TextLabelData textLabelData = this.textElement.getData();
        tvFontNameRight.setText("" + textLabelData.getFontFamily().getFamilyName());

        // The seek bar holds half the font size, so a size of 24 shows as progress 12; onSeeking
        // doubles the value back.
        fontSizeSeekBar.setProgress(textLabelData.getFontSize() / 2f);

        addSubFontSpaceRightView.setCurrentIndex(textLabelData.getWordSpacing());

        // When the element still holds the placeholder text from the double_click_text_edit
        // resource, the input starts empty instead of showing that prompt.
        if (!Utils.getApp().getApplicationContext().getString(R.string.double_click_text_edit).equals(textLabelData.getText())) {
            emojiPanelView.setText(textLabelData.getText());
        } else {
            emojiPanelView.setText("");
        }


        // alignment value and choose index run in opposite order
        switch (textLabelData.getAlignHorizontal()) {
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

        // Style indexes are 0 bold, 1 italics and 2 underline. Each one is set or cleared
        // explicitly, so the state of a previously bound element does not carry over.
        if (textLabelData.isBold()) {
            styleChooseView.selectIndex(0);
        } else {
            styleChooseView.deselectIndex(0);
        }

        if (textLabelData.isItalics()) {
            styleChooseView.selectIndex(1);
        } else {
            styleChooseView.deselectIndex(1);
        }

        if (textLabelData.isUnderLine()) {
            styleChooseView.selectIndex(2);
        } else {
            styleChooseView.deselectIndex(2);
        }

    }

    /**
     * Shows only the text-entry section and opens the keyboard, the same as choosing the first
     * section.
     */
    public void showEmojiPanel() {

        clSecond.setVisibility(View.GONE);
        clThird.setVisibility(View.GONE);

        emojiPanelView.setVisibility(View.VISIBLE);
        emojiPanelView.showKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 returns a string under the extra codedContent, which is placed into the text
        // input.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String value = data.getStringExtra("codedContent");

                emojiPanelView.setText(value);

            }
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {

            Bundle bundle = data.getExtras();

            UploadExcelTemplate uploadExcelTemplate = BigDataExcelUtils.getUploadExcelTemplate(bundle);

            applyExcelColumn(uploadExcelTemplate, 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host without the callback fails immediately.
        if (context instanceof TextParameterListener) {
            listener = (TextParameterListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The formatting section starts visible and the import section hidden.
        clSecond.setVisibility(View.VISIBLE);
        clThird.setVisibility(View.GONE);


        emojiPanelView.attachActivity(getActivity());

        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int index) {
                // Each section shows exactly one of the three areas. The keyboard opens only for
                // text entry, and the import section refreshes its file and column labels when
                // shown.
                switch (index) {
                    case 0: {
                        emojiPanelView.setVisibility(View.VISIBLE);
                        clSecond.setVisibility(View.GONE);
                        clThird.setVisibility(View.GONE);
                        emojiPanelView.showKeyboard();
                    }
                    break;
                    case 1: {
                        emojiPanelView.setVisibility(View.GONE);
                        clSecond.setVisibility(View.VISIBLE);
                        clThird.setVisibility(View.GONE);
                        emojiPanelView.hideKeyboard();
                    }
                    break;
                    case 2: {
                        emojiPanelView.setVisibility(View.GONE);
                        clSecond.setVisibility(View.GONE);
                        clThird.setVisibility(View.VISIBLE);
                        emojiPanelView.hideKeyboard();

                        refreshExcelImportName();
                    }
                }
            }

            @Override
            public void onHide() {
                // The keyboard is closed before the host is notified.
                emojiPanelView.hideKeyboard();

                listener.onParameterChanged();
            }
        });

        emojiPanelView.setTextCallBack(new EmojiPanelView.TextCallback() {
            @Override
            public void onTextUpdated(String text, boolean isCreate) {
                // The text is applied and the element remeasured on every update. The host is
                // notified only when isCreate is true.
                if (textElement != null && textElement instanceof TextLabelView) {
                    textElement.setFontText(text);

                    textElement.refreshSize();

                    if (isCreate) {
                        listener.onParameterChanged();
                    }

                }
            }

            @Override
            public void onSwipeClick() {
                ZingUtils.startZxing(PrintTextParameterFragment.this);
            }
        });

        fontSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only changes made by the user are applied, so setProgress in bindTextElement
                // does not write back to the element. Progress is doubled, so 12 becomes font size
                // 24.
                if (seekParams.fromUser) {
                    if (textElement != null) {
                        textElement.setFontTextFont(seekParams.progress * 2);
                        textElement.refreshSize();
                    }
                }

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });


        // Every spacing change from the control passes through applyWordSpacing for clamping.
        addSubFontSpaceRightView.setLisenter(fontSpace -> applyWordSpacing(fontSpace));

        styleChooseView.setListener(new RightMultipleChooseView.MultipleChooseListener() {
            @Override
            public void onChoose(int pos, boolean isSelected) {
                // Position 0 is bold, 1 is italics, and any other position is underline. Each
                // updates both the stored data and the rendered view.
                TextLabelView textElement = PrintTextParameterFragment.this.textElement;
                TextLabelData data = textElement.getData();
                if (pos == 0) {
                    data.setBold(isSelected);
                    textElement.setFontBold(isSelected);
                } else if (pos == 1) {
                    data.setItalics(isSelected);
                    textElement.setItalics(isSelected);
                } else {
                    data.setUnderLine(isSelected);
                    textElement.setFontUnderLine(isSelected);
                }

            }
        });

        alignChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int pos) {
                // Inverse of the mapping in bindTextElement: position 0 sets alignment 2, and
                // position 2 sets alignment 0.
                switch (pos) {
                    case 0: {
                        textElement.setFontTextAlign(2);
                    }
                    break;
                    case 1: {
                        textElement.setFontTextAlign(1);
                    }
                    break;
                    case 2: {
                        textElement.setFontTextAlign(0);
                    }
                    break;
                }
            }
        });

        lineChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int pos) {
                // Positions 0, 1 and 2 set multipliers of 1.0, 1.2 and 1.5. The element is
                // remeasured after any position, even one that changed nothing.
                switch (pos) {
                    case 0: {
                        textElement.setLineSpacing(100f / 100f);
                    }
                    break;
                    case 1: {
                        textElement.setLineSpacing(120f / 100f);
                    }
                    break;
                    case 2: {
                        textElement.setLineSpacing(150f / 100f);
                    }
                    break;
                }

                textElement.refreshSize();
            }
        });

        positionChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int pos) {

                // The element's parent is cast to View to read its width, which the center and
                // right positions use.
                View parent = (View) textElement.getParent();
                switch (pos) {
                    case 0: {
                        float x = 0;
                        textElement.setNewX(x);
                    }
                    break;
                    case 1: {
                        // The widths are ints, so the division truncates: with a parent of 301 and
                        // an element of 100, x is 201 / 2 = 100.
                        float x = (parent.getWidth() - textElement.getWidth()) / 2;
                        textElement.setNewX(x);
                    }
                    break;
                    case 2: {
                        // The right edge adds PrintItemView.defaultHandleSize: with a parent of
                        // 300 and an element of 100, x is 200 plus that size.
                        float x = parent.getWidth() - textElement.getWidth() + PrintItemView.defaultHandleSize;
                        textElement.setNewX(x);

                    }
                    break;
                }
            }
        });

        //导入名称
        tvFileImportNameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file list opens only when checkLogin passes, and its result returns under
                // request 22.
                if (checkLogin()) {
                    Intent in = new Intent(getActivity(), ExcelFileListActivity.class);
                    startActivityForResult(in, 22);
                }
            }
        });


    }

    /**
     * Does nothing until a template exists on the label data. The dialog preselects the element's
     * current column, and a choice applies that column through applyExcelColumn.
     */
    @OnClick(R.id.tvColumnImportNameRight)
    public void showExcelColumNameDialog() {
        AllPrintData allPrintData = ((EditTemplateActivity) getActivity()).getLabelData();

        if (allPrintData == null || allPrintData.getUploadExcelTemplate() == null) {
            return;
        }

        UploadExcelTemplate uploadExcelTemplate = allPrintData.getUploadExcelTemplate();

        excelCellDialog = ExcelCellChooseDialogFragment.newInstance(uploadExcelTemplate, textElement.getData().getColumnIndex());

        excelCellDialog.setOnChooseListener(new ExcelCellChooseDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int pos) {


                applyExcelColumn(uploadExcelTemplate, pos);


            }
        });
        excelCellDialog.show(getChildFragmentManager(), ExcelCellChooseDialogFragment.class.getSimpleName());
    }

    @OnClick(R.id.tvFontNameRight)
    public void showFontNameDialog() {

        fontChooseDialog = FontChooseDialogFragment.newInstance(this.textElement.getData().getFontFamily().getFontName());
        fontChooseDialog.setOnChooseListener(new FontChooseDialogFragment.OnFontChooseListener() {
            @Override
            public void onFontSelected(FontFileEntity fontFileEntity) {
                FontFamily fontFamily = new FontFamily();
                fontFamily.setFamilyName(fontFileEntity.getFamilyName());
                fontFamily.setFontName(fontFileEntity.getFontName());
                File localFile = fontFileEntity.getLocalFile();
                PrintTextParameterFragment.this.textElement.applyTypefaceFromFile(fontFamily, localFile);

                tvFontNameRight.setText(fontFamily.getFamilyName());

                textElement.refreshSize();
            }

            @Override
            public void onFontConfirmed(FontFileEntity fontFileEntity) {
                FontFamily fontFamily = new FontFamily();
                fontFamily.setFamilyName(fontFileEntity.getFamilyName());
                fontFamily.setFontName(fontFileEntity.getFontName());
                File localFile = fontFileEntity.getLocalFile();
                PrintTextParameterFragment.this.textElement.applyTypefaceFromFile(fontFamily, localFile);

                tvFontNameRight.setText(fontFamily.getFamilyName());
                textElement.refreshSize();

            }
        });


        fontChooseDialog.show(getChildFragmentManager(), FontChooseDialogFragment.class.getSimpleName());


    }


    @OnClick(R.id.tvFontTypeFaceManager)
    public void doToFontTypeFace() {
        // Opens the font management screen; no result is read back here.
        ActivityUtils.startActivity(TypeFaceFontActivity.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it.
        View inflate = inflater.inflate(R.layout.fragment_parameter_print_text, container, false);
        return inflate;
    }


    /**
     * Implemented by the host activity, which onAttach requires.
     */
    public interface TextParameterListener {
        void onParameterChanged();
    }


}
