/*
 * Lists the printer series and lets the user pick one. initViews calls initAdapter, which fills a
 * RecyclerView from DeviceTypeEntity.createSeriesEntityList(). Each row shows the series image,
 * its name, and its models joined by slashes. Tapping a row stores the series' first model as the
 * current device through MmkvUtils, posts the series on the default EventBus, and closes the
 * screen.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.entity.SeriesEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.MmkvUtils;
import com.talratra.print.label.utils.VerticalSpaceItemDecration;

import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class PrintDeviceTypeChooseActivity extends BaseMvpActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<SeriesEntity, BaseViewHolder> adapter;

    private void initAdapter() {
        // The list is built once, when the adapter is created, and does not change while the
        // screen is open.
        adapter = new BaseQuickAdapter<SeriesEntity, BaseViewHolder>(R.layout.adapter_device_type, DeviceTypeEntity.createSeriesEntityList()) {
            @Override
            protected void convert(BaseViewHolder helper, SeriesEntity item) {
                helper.setImageResource(R.id.ivImage, item.getResId());
                helper.setText(R.id.tvTitle, item.getSeries());

                // The models are joined with "/" only between entries. For models A, B and C the
                // text is "A/B/C"; a single model has no slash, and an empty list gives an empty
                // string.
                List<DeviceTypeEntity> entityList = item.getEntityList();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < entityList.size(); i++) {
                    stringBuilder.append(entityList.get(i).getModel());
                    if (i != entityList.size() - 1) {
                        stringBuilder.append("/");
                    }
                }

                helper.setText(R.id.tvContent, stringBuilder.toString());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        // The decoration adds vertical spacing between rows and is added once, in initAdapter.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecration());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // This reads the field adapter, not the lambda parameter of the same name, so the cast
            // is needed to get a SeriesEntity.
            SeriesEntity  seriesEntity = (SeriesEntity) PrintDeviceTypeChooseActivity.this.adapter.getData().get(position);

            // A series with no models saves nothing, but it is still posted and the screen still
            // finishes.
            if (seriesEntity.getEntityList().size() > 0) {
                MmkvUtils.getInstance().saveCurrentDevice(seriesEntity.getEntityList().get(0));
            }
            // The event is posted before finish(), so subscribers on the main thread receive it
            // while this activity is being closed.
            EventBus.getDefault().post(seriesEntity);
            finish();
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.change_device), true);
        initAdapter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_type_choose;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
