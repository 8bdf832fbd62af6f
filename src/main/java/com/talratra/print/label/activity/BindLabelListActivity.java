/*
 * Screen where the user picks one of their own label templates and binds it to a code supplied by
 * the caller. Templates load through TemplatePresenter2 into a two-column staggered grid.
 * Pull-to-refresh and an empty search reload the full list, while a non-empty search asks the
 * presenter to filter. Tapping a card makes it the single selection, and the bind button sends the
 * bind code with that template's id; onEditSuccess confirms with a toast and closes the screen.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.SpaceItemDecration;

import label.contract.OwnTemplateView;

import java.util.List;

import app.presenter.TemplatePresenter2;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class BindLabelListActivity extends BaseMvpActivity<TemplatePresenter2> implements OwnTemplateView {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the template list. Each Template's select flag is the selection state shown on its
     * card and read by bindIdTo.
     */
    private BaseQuickAdapter<Template, BaseViewHolder> adapter;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.btDelete)
    Button btDelete;
    @BindView(R.id.etSearch)
    EditText etSearch;

    private void initAdapter() {
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        // Created with no data; rows arrive later through setNewData in showOwnTemplates.
        adapter = new BaseQuickAdapter<Template, BaseViewHolder>(R.layout.adapter_my_label, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Template item) {
                helper.setText(R.id.tvLabelName, item.getName());
                ImageView preview = helper.getView(R.id.ivPre);
                helper.setVisible(R.id.btChoose, true);
                // The highlight is read from the item, so after a tap it follows the flags once
                // notifyDataSetChanged rebinds the row.
                helper.getView(R.id.btChoose).setSelected(item.isSelect());
                AllPrintData data = item.getAllPrintData();
                if (data != null) {
                    // Shown as width*height, for example "40*30". It is left empty when the
                    // template has no print data.
                    helper.setText(R.id.tvbeizhu, data.getPrintWidth() + "*" + data.getPrintHeight());
                } else {
                    helper.setText(R.id.tvbeizhu, "");
                }
                // A recycled row may still have a pending image load for an earlier template.
                // Clearing the target kept in the view tag stops that load from landing in this
                // row.
                Object previousTarget = preview.getTag(R.id.ivPre);
                if (previousTarget instanceof CustomTarget) {
                    Glide.with(BindLabelListActivity.this).clear((CustomTarget<?>) previousTarget);
                }
                CustomTarget<Drawable> target = Glide.with(BindLabelListActivity.this).load(item.getPicture())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) preview.getLayoutParams();
                                // Keeps the preview at the image's aspect. For example, a drawable
                                // 200 wide and 100 high gives h,1:0.5, so the height becomes half
                                // the width.
                                layoutParams2.dimensionRatio = "h," + 1 + ":" + ((float) resource.getMinimumHeight() / resource.getMinimumWidth());
                                preview.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // placeholder is null when none is set, which leaves the view
                                // empty.
                                preview.setImageDrawable(placeholder);
                            }
                        });
                // Stored so the next bind of this recycled view can clear the load.
                preview.setTag(R.id.ivPre, target);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped row as selected and every other row as unselected, so at
                // most one template is selected after any tap. notifyDataSetChanged then rebinds
                // all rows to refresh their highlights.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    Template template = (Template) adapter.getData().get(i);
                    if (i == position) {
                        template.setSelect(true);
                    } else {
                        template.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the grid from moving items between columns to fill gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecration());
        recyclerView.setAdapter(adapter);
    }

    private String bindCode = "";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.my_label), true);
        // Null when the launching intent has no ExtraBindCode extra; the value is passed to the
        // bind request unchanged.
        bindCode = getIntent().getStringExtra("ExtraBindCode");
        etSearch.setVisibility(View.VISIBLE);
        btDelete.setVisibility(View.VISIBLE);
        btDelete.setText(R.string.bind);
        initAdapter();
        // First load of the list; the result reaches showOwnTemplates.
        presenter.loadPersonalTemplates();
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops the pull-to-refresh spinner each time the presenter ends a load.
        swipeRefreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.btDelete)
    public void bindIdTo() {
        // Uses the first selected template in list order.
        Template currentTemplate = null;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                currentTemplate = adapter.getData().get(i);
                break;
            }
        }
        if (currentTemplate == null) {
            // 提示用户：请选择模板
            ToastUtils.showShort(R.string.please_choose_temple);
        } else {
            // 绑定模板Id
            presenter.sendRequest(bindCode, "" + currentTemplate.getId());
        }
    }

    @Override
    public void onEditSuccess() {
        ToastUtils.showShort(R.string.bind_temple_success);
        // The screen closes only after a successful bind, so a failed request leaves the selection
        // in place.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        // Whatever the request or result code, the list is reloaded using the current search text.
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索关键字
        searchWord();
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_label;
    }

    @Override
    public void onShareStart() {

    }

    @Override
    public void onShareEnd() {

    }

    @OnClick(R.id.btSure)
    public void searchWord() {
        String word = etSearch.getText().toString();
        // Blank text reloads every personal template instead of running a search.
        if (TextUtils.isEmpty(word)) {
            presenter.loadPersonalTemplates();
        } else {
            presenter.searchTemplates(word);
        }
    }

    private void onRefresh() {
        presenter.loadPersonalTemplates();
    }

    @Override
    public void showCategoryTree(List<String> data, List<OwnTemplateCategoryList.OwnTemplateCategory> list) {

    }

    @Override
    protected TemplatePresenter2 createPresenter() {
        return new TemplatePresenter2(BindLabelListActivity.this);
    }

    @Override
    public void showSharedTemplates(List<Template> data) {

    }

    @Override
    public void showShareInfo(ShareEntity data) {
    }

    @Override
    public void showOwnCategories(List<OwnTemplateCategoryList.OwnTemplateCategory> data) {

    }

    @Override
    public void showOwnTemplates(List<Template> data) {
        // Replaces the whole list; the new items bring their own select flags.
        adapter.setNewData(data);
    }
}
