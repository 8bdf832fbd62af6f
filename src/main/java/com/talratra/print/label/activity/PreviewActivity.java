/*
 * Shows a spreadsheet carried in the launching Intent as a read-only table. initViews sets the
 * title and calls showExcelTable. That method turns the template's per-column cell lists into an
 * array of column names and a column-major array of cell strings, then hands both to a SmartTable.
 * No presenter is created.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.table.ArrayTableData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.bigdata.BigDataExcelUtils;
import com.talratra.print.label.lemin.R;

import com.talratra.print.label.base.mvp.BasePresenter;

import mvp.MvpView;

public class PreviewActivity extends BaseMvpActivity<BasePresenter<MvpView>> {

    @BindView(R.id.smartTable)
    SmartTable<String> smartTable;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.preview), true);
        showExcelTable();

    }

    private void showExcelTable() {
        UploadExcelTemplate uploadExcelTemplate = BigDataExcelUtils.getUploadExcelTemplate(getIntent());
        // If the Intent carries no template, nothing is shown and the table stays empty.
        if (uploadExcelTemplate == null) {
            return;
        }
        String fileName = uploadExcelTemplate.getFileName();

        int columnSize = uploadExcelTemplate.getColumnExcelEntityList().size();
        // The row count comes from the first column only, and every column's array is given that
        // length. A column with fewer cells leaves null entries at the end.
        int rowSize = uploadExcelTemplate.getColumnExcelEntityList().get(0).getCellDataArrayList().size();
        String[] columnArrays = new String[columnSize];
        // The array is indexed [column][row], matching how the template stores its data. For
        // example, 2 columns of 3 cells each give String[2][3], and rowArrays[1][0] is the first
        // cell of the second column.
        String[][] rowArrays = new String[columnSize][rowSize];
        //列名
        for (int i = 0; i < uploadExcelTemplate.getColumnExcelEntityList().size(); i++) {
            ColumnExcelEntity excelEntity = uploadExcelTemplate.getColumnExcelEntityList().get(i);

            columnArrays[i] = excelEntity.getName();
            for (int j = 0; j < excelEntity.getCellDataArrayList().size(); j++) {
                rowArrays[i][j] = excelEntity.getCellDataArrayList().get(j).getValue();
            }
        }

        // Both sequence headers are hidden, so only the column names and cell values are drawn.
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowYSequence(false);
        // The template's file name becomes the table's title.
        ArrayTableData<String> tableData = ArrayTableData.create(fileName, columnArrays, rowArrays, new TextDrawFormat<String>());
        smartTable.setTableData(tableData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
