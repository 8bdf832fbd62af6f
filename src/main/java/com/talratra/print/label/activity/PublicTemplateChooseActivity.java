/*
 * Lets the user browse public templates in three levels: titles along a horizontal bar, the
 * selected title's child categories, and the templates of the selected category.
 * loadPublicTemplateList(series) delivers titles to showPublicTitles. That method selects the
 * first title, and selectTitle then selects its first category and calls loadPublicTemplates,
 * whose result fills the picture list through showPublicTemplates. Clicking a title or a category
 * repeats the lower steps of this chain. A SeriesEntity event switches the device series and
 * restarts the chain. Selection is kept as flags on the data items themselves, and currentClassId
 * and series hold the current query.
 */
package com.talratra.print.label.activity;

import com.bumptech.glide.request.target.CustomTarget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.entity.SeriesEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.MmkvUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import label.contract.PublicTemplateView;

import app.presenter.TemplatePresenter3;

public class PublicTemplateChooseActivity extends BaseMvpActivity<TemplatePresenter3> implements PublicTemplateView {
    @BindView(R.id.titleBarRecyclerView)
    RecyclerView titleBarRecyclerView;
    @BindView(R.id.nameRecyclerView)
    RecyclerView nameRecyclerView;
    @BindView(R.id.pictureRecyclerView)
    RecyclerView templateRecyclerView;
    /**
     * All three adapters read isSelect from their items inside convert, so a selection change only
     * shows after the flags are updated and the adapter is notified.
     */
    BaseQuickAdapter<PublicTemplateAllEntity.TitleData, BaseViewHolder> titleAdapter;
    BaseQuickAdapter<PublicTemplateAllEntity.CategoryData, BaseViewHolder> categoryAdapter;
    BaseQuickAdapter<Template, BaseViewHolder> pictureAdapter;
    /**
     * Only the category list's starting contents. selectTitle swaps the adapter's data for the
     * selected title's children.
     */
    private List<PublicTemplateAllEntity.CategoryData> categories = new ArrayList<>();
    /**
     * Taken from the stored current device in initViews and replaced by SeriesEntity events. Every
     * template query sends it.
     */
    private String series;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logo_choose;
    }

    @Override
    protected TemplatePresenter3 createPresenter() {
        return new TemplatePresenter3(this);
    }

    /**
     * tclass_id of the selected category as a string. selectTitle and onCategorySelected set it
     * just before requesting templates.
     */
    String currentClassId ;

    private void initCategoryList() {
        categoryAdapter = new BaseQuickAdapter<PublicTemplateAllEntity.CategoryData, BaseViewHolder>(R.layout.adapter_logo_name, null) {
            @Override
            protected void convert(BaseViewHolder helper, PublicTemplateAllEntity.CategoryData item) {
                helper.setText(R.id.tvName, item.getName());
                // The selected row gets a white background and a visible icon. Other rows hide the
                // icon with INVISIBLE rather than GONE, so it keeps its space and the text does
                // not shift.
                helper.setBackgroundColor(R.id.rlBg, item.isSelect() ? Color.WHITE : Color.TRANSPARENT);
                helper.getView(R.id.ivLogo).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        nameRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setNewData(categories);
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> onCategorySelected(adapter, view, position));
    }

    private void initTemplateList() {
        pictureAdapter = new BaseQuickAdapter<Template, BaseViewHolder>(R.layout.adapter_template_public) {
            @Override
            protected void convert(BaseViewHolder helper, Template item) {
                ImageView ivLogoPicture = helper.getView(R.id.ivLogoPicture);
                helper.setText(R.id.tvName, item.getName());
                if ( item.isShowShop()){
                    helper.setVisible(R.id.ivShop, true);
                }else {
                    helper.setVisible(R.id.ivShop, false);
                }
                // Registers ivShop for child clicks even when it is hidden, so onItemChildClick
                // receives taps on it.
                helper.addOnClickListener(R.id.ivShop);
                // The view's tag, keyed by the view id, holds the CustomTarget from this view's
                // last load. Clearing it before a new load stops a pending request for a recycled
                // row from delivering the wrong template's image.
                Object previousTarget = ivLogoPicture.getTag(R.id.ivLogoPicture);
                if (previousTarget instanceof CustomTarget) {
                    Glide.with(PublicTemplateChooseActivity.this).clear((CustomTarget<?>) previousTarget);
                }
                CustomTarget<Drawable> target = Glide.with(PublicTemplateChooseActivity.this).load(item.getPicture()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        ivLogoPicture.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // fixed height, width scaled to keep the image's aspect ratio
                        int heightD;
                        int widightD;
                        heightD = ConvertUtils.dp2px(100);
                        // Multiplying before dividing keeps precision in integer math. For
                        // example, if dp2px(100) gives 300 and the drawable is 400 by 200, the
                        // width is 300 * 400 / 200 = 600.
                        widightD = heightD * resource.getMinimumWidth() / resource.getMinimumHeight();
                        ivLogoPicture.getLayoutParams().height = heightD;
                        ivLogoPicture.getLayoutParams().width = widightD;
                        // Sets the same params object again so the changed size is laid out.
                        ivLogoPicture.setLayoutParams(ivLogoPicture.getLayoutParams());
                        ivLogoPicture.setImageDrawable(resource);
                    }
                });
                // Stored for the next bind of this view, which clears it.
                ivLogoPicture.setTag(R.id.ivLogoPicture, target);
            }
        };
        templateRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        templateRecyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Template template = pictureAdapter.getData().get(position);
                // Opens the detail screen for the tapped template with TYPE 5 and request code 99.
                Intent intent = BigDataSendByActivityUtils.getTempleIntent(PublicTemplateChooseActivity.this, LabelDetailActivity.class, template);
                intent.putExtra("TYPE", 5);
                startActivityForResult(intent, 99);
            }
        });
        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The check keeps any other child id from opening the shop screen.
                if (view.getId() == R.id.ivShop) {
                    Template template = pictureAdapter.getData().get(position);
                    startActivity(ShoppingMallActivity.newIntent(PublicTemplateChooseActivity.this, "Example Shop", template.getShop()));
                }
            }
        });
    }

    private void initTitleList() {
        titleAdapter = new BaseQuickAdapter<PublicTemplateAllEntity.TitleData, BaseViewHolder>(R.layout.adapter_logo_title, null) {
            @Override
            protected void convert(BaseViewHolder helper, PublicTemplateAllEntity.TitleData item) {
                helper.getView(R.id.tvTitle).setSelected(item.isSelect());
                helper.setText(R.id.tvTitle, item.getName());
            }
        };
        LinearLayoutManager ms = new LinearLayoutManager(getApplicationContext());
        // Horizontal, so the titles form a scrolling bar.
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleBarRecyclerView.setLayoutManager(ms);
        titleBarRecyclerView.setAdapter(titleAdapter);

        titleAdapter.setOnItemClickListener((adapter, view, position) -> onTitleSelected(adapter, view, position));
    }

    private void onCategorySelected(BaseQuickAdapter adapter, View view, int position) {
        // Single choice: only the tapped category is marked and every other one is cleared, then
        // all rows are redrawn.
        for (int i = 0; i < categoryAdapter.getData().size(); i++) {
            if (i == position) {
                categoryAdapter.getData().get(i).setSelect(true);
            } else {
                categoryAdapter.getData().get(i).setSelect(false);
            }
        }
        categoryAdapter.notifyDataSetChanged();
        // Concatenating with "" turns the id into the string form the presenter takes. The
        // templates are requested for this category and the current series.
        currentClassId = categoryAdapter.getData().get(position).getTclass_id() + "";
        presenter.loadPublicTemplates(currentClassId,this.series);
    }

    private void onTitleSelected(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < titleAdapter.getData().size(); i++) {
            if (i == position) {
                titleAdapter.getData().get(i).setSelect(true);
                // selectTitle runs only for the tapped index, so only that title's categories and
                // templates load.
                selectTitle(titleAdapter.getData().get(i));
            } else {
                titleAdapter.getData().get(i).setSelect(false);
            }
        }
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * When the CollectionUtils.isNotEmpty check passes, the first child category is selected and its templates load.
     * Otherwise the template list is emptied, so templates from the previous title don't stay on
     * screen. The category list shows this title's children in both cases.
     */
    private void selectTitle(PublicTemplateAllEntity.TitleData titleData) {
        List<PublicTemplateAllEntity.CategoryData> categoryData = titleData.getChildren();
        if (CollectionUtils.isNotEmpty(categoryData)) {
            for (int i = 0; i < categoryData.size(); i++) {
                if (i == 0) {
                    categoryData.get(i).setSelect(true);
                } else {
                    categoryData.get(i).setSelect(false);
                }
            }
            // The first child's id becomes the current class, matching the row marked as selected.
            currentClassId = categoryData.get(0).getTclass_id() + "";
            presenter.loadPublicTemplates(currentClassId, series);
        } else {
            pictureAdapter.setNewData(null);
        }
        categoryAdapter.setNewData(categoryData);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.temple_mananger), true);
        EventBus.getDefault().register(this);
        // The stored current device supplies the series shown at the top right and used in the
        // first load.
        DeviceTypeEntity currentDevice = MmkvUtils.getInstance().getCurrentDevice();
        findViewById(R.id.rlRight).setVisibility(View.VISIBLE);
        TextView tvRightTitle = findViewById(R.id.tvRightTitle);
        series = currentDevice.getSeries();
        tvRightTitle.setText(series);
        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(PrintDeviceTypeChooseActivity.class);
            }
        });
        // All three adapters are created before the first load, so the view callbacks always find
        // them in place.
        initTitleList();
        initCategoryList();
        initTemplateList();
        presenter.loadPublicTemplateList(series);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeriesEntity seriesEntity) {
        // The label always changes to the new series. The device is saved and titles are reloaded
        // only when the event carries at least one entity, and the first one becomes the current
        // device.
        series = seriesEntity.getSeries();
        ((TextView) findViewById(R.id.tvRightTitle)).setText(series);
        if (seriesEntity.getEntityList() != null && seriesEntity.getEntityList().size() > 0) {
            //更新当前选择的设备的型号
            MmkvUtils.getInstance().saveCurrentDevice(seriesEntity.getEntityList().get(0));
            presenter.loadPublicTemplateList(series);
        }
    }

    @Override
    public void showPublicTitles(List<PublicTemplateAllEntity.TitleData> list) {
        PublicTemplateAllEntity.TitleData selectedTitleData = null;
        // A null or empty list leaves the titles, categories and templates as they were.
        if (CollectionUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (i==0){
                    selectedTitleData = list.get(i);
                    selectedTitleData.setSelect(true);
                }else {
                    list.get(i).setSelect(false);
                }
            }
            titleAdapter.setNewData(list);
            // Not null here, because a non-empty list always sets it at index 0.
            selectTitle(selectedTitleData);
        }
    }
    @Override
    public void showPublicTemplates(List<Template> list) {
        // Replaces the whole picture list. selectTitle clears it with null when a title has no
        // categories.
        pictureAdapter.setNewData(list);
    }


}
