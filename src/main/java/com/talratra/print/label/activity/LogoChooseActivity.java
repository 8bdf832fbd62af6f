/*
 * Lets the user pick a logo picture through three linked lists: a horizontal title bar, the chosen
 * title's categories, and the chosen category's pictures. initViews builds the adapters and then
 * asks LogoPresenter for all logos. showLogoTitles selects the first title, showTitleCategories
 * selects its first category and requests that category's pictures, and showPicLogos fills the
 * picture list. Tapping a title or a category reruns the matching step. Tapping a picture returns
 * its LogoData to the caller under "LogoData" with RESULT_OK and finishes. Selection lives in each
 * entity's select flag, which the adapters read when binding rows.
 */
package com.talratra.print.label.activity;

import com.bumptech.glide.request.target.CustomTarget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.lemin.R;

import java.util.ArrayList;
import java.util.List;

import label.contract.LogoView;

import app.presenter.LogoPresenter;

public class LogoChooseActivity extends BaseMvpActivity<LogoPresenter> implements LogoView {

    @BindView(R.id.titleBarRecyclerView)
    RecyclerView titleBarRecyclerView;
    @BindView(R.id.nameRecyclerView)
    RecyclerView nameRecyclerView;
    @BindView(R.id.pictureRecyclerView)
    RecyclerView pictureRecyclerView;

    /**
     * Starting data for the category adapter, until showTitleCategories swaps in the chosen
     * title's own children list.
     */
    private List<LogoAllEntity.CategoryData> categories = new ArrayList<>();
    BaseQuickAdapter<LogoAllEntity.TitleData, BaseViewHolder> titleAdapter;
    BaseQuickAdapter<LogoAllEntity.CategoryData, BaseViewHolder> categoryAdapter;
    BaseQuickAdapter<PicLogoEntity.LogoData, BaseViewHolder> pictureAdapter;

    /**
     * The selected category row gets a white background and a visible ivLogo marker. Other rows
     * are transparent, and their marker is INVISIBLE, so it still takes up space and the rows stay
     * aligned.
     */
    private void initNameList() {
        categoryAdapter = new BaseQuickAdapter<LogoAllEntity.CategoryData, BaseViewHolder>(R.layout.adapter_logo_name, null) {
            @Override
            protected void convert(BaseViewHolder helper, LogoAllEntity.CategoryData item) {
                helper.setText(R.id.tvName, item.getName());
                helper.setBackgroundColor(R.id.rlBg, item.isSelect() ? Color.WHITE : Color.TRANSPARENT);
                helper.getView(R.id.ivLogo).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        nameRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setNewData(categories);
        categoryAdapter.setOnItemClickListener(this::onCategoryClick);
    }

    private void initPictureList() {
        pictureAdapter = new BaseQuickAdapter<PicLogoEntity.LogoData, BaseViewHolder>(R.layout.adapter_logo_picture) {
            @Override
            protected void convert(BaseViewHolder helper, PicLogoEntity.LogoData item) {
                ImageView logoImage = helper.getView(R.id.ivLogoPicture);
                helper.setText(R.id.tvName, item.getName());
                // Rows are recycled, so the Glide target from this view's previous binding is kept
                // in its tag and cleared first. Otherwise a late load for the old item could draw
                // into the reused row.
                Object previousTarget = logoImage.getTag();
                if (previousTarget instanceof CustomTarget) {
                    Glide.with(LogoChooseActivity.this).clear((CustomTarget<?>) previousTarget);
                }
                // into returns the target it was given, so the tag always holds the current
                // request's target for the next rebind.
                logoImage.setTag(Glide.with(LogoChooseActivity.this)
                        .load(item.getPicture())
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).dontAnimate()
                                            .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The height is fixed at 100dp and the width keeps the aspect
                                // ratio, using integer math with the multiply first. At density 3,
                                // 100dp is 300px, so a 300x150 drawable gets 300*300/150 = 600px
                                // width.
                                int requiredHeight = ConvertUtils.dp2px(100.0F);
                                logoImage.getLayoutParams().height = requiredHeight;
                                logoImage.getLayoutParams().width = resource.getMinimumWidth() * requiredHeight / resource.getMinimumHeight();
                                logoImage.setLayoutParams(logoImage.getLayoutParams());
                                logoImage.setImageDrawable(resource);
                                // Records the drawable's natural size on the item, so a LogoData
                                // returned by a later click carries the size once the image has
                                // loaded.
                                item.setWidth(resource.getMinimumWidth());
                                item.setHeight(resource.getMinimumHeight());
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                logoImage.setImageDrawable(placeholder);
                            }
                        }));
            }
        };
        pictureRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        pictureRecyclerView.setAdapter(pictureAdapter);

        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicLogoEntity.LogoData data = pictureAdapter.getData().get(position);
                data.getPicture();
                // The chosen LogoData is attached to this activity's launching intent, which is
                // then returned as the result intent.
                setResult(Activity.RESULT_OK, getIntent().putExtra("LogoData", data));
                finish();
            }
        });
    }

    /**
     * Titles scroll horizontally, and only the selected title's tvTitle gets setSelected(true).
     */
    private void initTitleBar() {
        titleAdapter = new BaseQuickAdapter<LogoAllEntity.TitleData, BaseViewHolder>(R.layout.adapter_logo_title, null) {
            @Override
            protected void convert(BaseViewHolder helper, LogoAllEntity.TitleData item) {
                helper.getView(R.id.tvTitle).setSelected(item.isSelect());
                helper.setText(R.id.tvTitle, item.getName());
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleBarRecyclerView.setLayoutManager(linearLayoutManager);
        titleBarRecyclerView.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(this::onTitleClick);
    }

    /**
     * Leaves exactly the tapped category selected, rebinds every row, and requests pictures for
     * that category, turning its id into a String by concatenation.
     */
    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < categoryAdapter.getData().size(); i++) {
            if (i == position) {
                categoryAdapter.getData().get(i).setSelect(true);

            } else {
                categoryAdapter.getData().get(i).setSelect(false);
            }
        }
        categoryAdapter.notifyDataSetChanged();
        presenter.loadPicLogo(categoryAdapter.getData().get(position).getLclass_id() + "");
    }

    /**
     * One pass marks only the tapped title selected and shows its categories, then all title rows
     * rebind.
     */
    private void onTitleClick(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < titleAdapter.getData().size(); i++) {
            if (i == position) {
                titleAdapter.getData().get(i).setSelect(true);
                showTitleCategories(titleAdapter.getData().get(i));
            } else {
                titleAdapter.getData().get(i).setSelect(false);
            }
        }
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Any title switch reselects its first category and loads that category's pictures. Nothing
     * changes when CollectionUtils.isNotEmpty rejects the list.
     */
    private void showTitleCategories(LogoAllEntity.TitleData titleData) {
        List<LogoAllEntity.CategoryData> categoryDataList = titleData.getChildren();
        if (CollectionUtils.isNotEmpty(categoryDataList)) {
            for (int i = 0; i < categoryDataList.size(); i++) {
                if (i == 0) {
                    categoryDataList.get(i).setSelect(true);
                } else {
                    categoryDataList.get(i).setSelect(false);
                }
            }
            // Pictures are requested before the category list is swapped in, and both use the same
            // first category.
            presenter.loadPicLogo(categoryDataList.get(0).getLclass_id() + "");
            categoryAdapter.setNewData(categoryDataList);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.component_logo), true);
        initTitleBar();
        initNameList();
        // The adapters must exist before loadLogos, because the presenter's callbacks call
        // setNewData on them.
        initPictureList();
        presenter.loadLogos();
    }

    @Override
    public void showLogoTitles(List<LogoAllEntity.TitleData> titles) {
        // A null or empty list leaves all three lists unchanged. Otherwise the loop leaves data
        // holding the first title, which is the one showTitleCategories receives.
        if (CollectionUtils.isNotEmpty(titles)) {
            LogoAllEntity.TitleData data = null;
            for (int i = 0; i < titles.size(); i++) {
                if (i == 0) {
                    data = titles.get(i);
                    data.setSelect(true);
                } else {
                    titles.get(i).setSelect(false);
                }
            }
            titleAdapter.setNewData(titles);
            showTitleCategories(data);
        }
    }

    @Override
    public void showPicLogos(List<PicLogoEntity.LogoData> logoDataList) {
        // Replaces the whole picture list; each row starts its own image load when it is bound.
        pictureAdapter.setNewData(logoDataList);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logo_choose;
    }

    @Override
    protected LogoPresenter createPresenter() {
        return new LogoPresenter(this);
    }
}
