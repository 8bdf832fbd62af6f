/*
 * Shows each value in the first Excel column of a Template as a numbered, rendered label preview
 * in a two-column grid, and returns the index of the tapped one. The template comes from the
 * launching intent, or from saved state after recreation, and is written back in
 * onSaveInstanceState. Each preview points the template's shared AllPrintData at its row, then
 * loads a fresh Template holding the resulting content into the row's ImageView with Glide.
 */
package com.talratra.print.label.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvitec.excel.utils.CellData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;

import label.contract.PlainView;

import java.util.ArrayList;

import app.presenter.SimplePresenter;

public class ExcelTemplateListShowActivity extends BaseMvpActivity<SimplePresenter> implements PlainView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Template template;

    BaseQuickAdapter<CellData, BaseViewHolder> adapter;

    private void initAdapter() {
        // Rows come from column 0 of the upload template's column list, so that list must hold at
        // least one column or get(0) throws.
        ArrayList<CellData> list = ((ColumnExcelEntity) template.getAllPrintData().getUploadExcelTemplate().getColumnExcelEntityList().get(0)).getCellDataArrayList();
        adapter = new BaseQuickAdapter<CellData, BaseViewHolder>(R.layout.adapter_excel_temple, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CellData item) {
                int layoutPosition = helper.getLayoutPosition();
                // Numbering starts at one, so position 0 with the value "ABC" shows "1.ABC".
                helper.setText(R.id.tvbeizhu, layoutPosition + 1 + "." + item.getValue());
                ImageView imageView = helper.getView(R.id.ivPre);
                AllPrintData printData = template.getAllPrintData();
                // This local Template shadows the field, which is why the background is read
                // through ExcelTemplateListShowActivity.this.
                Template template = new Template();
                template.setBackground(ExcelTemplateListShowActivity.this.template.getBackground());
                // setCellIndex changes the print data shared with the field's template. It must
                // run before getContentBase64 so that the content is built for this row.
                printData.setCellIndex(helper.getLayoutPosition());
                template.setContent(printData.getContentBase64());

                // Memory and disk caching are both turned off, so every bind renders the image
                // again.
                Glide.with(ExcelTemplateListShowActivity.this)
                        .load(template)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .skipMemoryCache(true)
                        .into(imageView);
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the index in the first column's cell list and is returned as the
                // "excelIndex" extra on the launching intent.
                setResult(Activity.RESULT_OK, getIntent().putExtra("excelIndex", position));
                finish();
            }
        });
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.edit), true);
        // Recreation restores the template from the bundle written in onSaveInstanceState instead
        // of the intent.
        if (savedInstanceState == null) {
            template = BigDataSendByActivityUtils.getTemplate(getIntent());
        } else {
            template = BigDataSendByActivityUtils.getTemplate(savedInstanceState);
        }
        initAdapter();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        BigDataSendByActivityUtils.saveTempToBundle(outState, template);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excel_template;
    }

    @Override
    protected SimplePresenter createPresenter() {
        return new SimplePresenter(this);
    }
}
