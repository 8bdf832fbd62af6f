/*
 * Shows locally stored templates in two lists: a left column of six categories and a right list of
 * templates for the chosen category, each row with a checkbox. Picking a category records its type
 * in selectedType and asks LocalTemplatePresenter to load. The presenter answers through
 * showLocalTemplates and the other TemplateDetailView callbacks, most of which reload selectedType
 * again. Checked state is stored on the TemplateEntity objects, and submitSelectedTemplates passes
 * their file paths to the presenter for deletion. Checkbox visibility follows the base fragment's
 * data-loaded flag.
 */
package com.talratra.print.label.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.CategoryEntity;
import com.talratra.print.label.entity.TemplateEntity;
import com.talratra.print.label.lemin.R;

import java.util.ArrayList;
import java.util.List;

import label.contract.TemplateDetailView;

import app.presenter.LocalTemplatePresenter;

public class LocalTemplateFragment extends BaseMvpFragment<LocalTemplatePresenter> implements TemplateDetailView {

    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Type of the last picked category; it stays 0 until one is picked, so refreshes before any
     * selection load type 0.
     */
    private int selectedType;

    /**
     * Left category list, fixed at the six entries built in initCategoryList.
     */
    BaseQuickAdapter<CategoryEntity, BaseViewHolder> categoryAdapter;
    /**
     * Right template list, whose data showLocalTemplates replaces.
     */
    BaseQuickAdapter<TemplateEntity, BaseViewHolder> templateAdapter;

    private void initCategoryList() {
        List<CategoryEntity> dataList = new ArrayList<>();
        // Categories are built from the values 0 to 5; onCategorySelected loads whatever getType
        // returns for the tapped one.
        dataList.add(new CategoryEntity(0));
        dataList.add(new CategoryEntity(1));
        dataList.add(new CategoryEntity(2));
        dataList.add(new CategoryEntity(3));
        dataList.add(new CategoryEntity(4));
        dataList.add(new CategoryEntity(5));
        categoryAdapter = new BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.adapter_left_template, dataList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CategoryEntity item) {
                // The row and its name share the chosen state so both can style themselves as
                // selected.
                baseViewHolder.getView(R.id.rl).setSelected(item.isChoose());
                baseViewHolder.setText(R.id.tvName,item.getName());
                baseViewHolder.getView(R.id.tvName).setSelected(item.isChoose());
            }
        };
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> onCategorySelected(adapter, view, position));
    }

    private void initTemplateList() {
        templateAdapter = new BaseQuickAdapter<TemplateEntity, BaseViewHolder>(R.layout.adapter_local_right_template, null) {

            @Override
            protected void convert(BaseViewHolder helper, TemplateEntity item) {
                CheckBox checkbox = helper.getView(com.google.zxing.R.id.checkbox);
                // The listener is attached before setChecked, so restoring the stored state fires
                // it with the entity's own value. Later taps write the new state to the entity at
                // this holder's adapter position.
                checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckChanged(helper, buttonView, isChecked));
                checkbox.setChecked(item.isSeclected());
                // Checkboxes appear only while getDataLoaded is true, and setDataLoaded refreshes
                // the list so rows pick up a change.
                helper.setVisible(com.google.zxing.R.id.checkbox, getDataLoaded());
                helper.setText(R.id.tvName, item.getName());
                ImageView imageView = helper.getView(R.id.imageView);
                // Memory and disk caching are off, so each bind loads the thumbnail again from its
                // URL, with the placeholder shown meanwhile.
                Glide.with(LocalTemplateFragment.this).load(item.getThumbnailImageUrl()).apply(new RequestOptions()
                        .placeholder(R.mipmap.placeholder)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
            }

            private void onItemCheckChanged(BaseViewHolder helper, CompoundButton buttonView, boolean isChecked) {
                int adapterPosition = helper.getAdapterPosition();
                // Selection lives on the entity, not the view, so it survives row recycling and is
                // what submitSelectedTemplates reads.
                TemplateEntity templateEntity = templateAdapter.getData().get(adapterPosition);
                templateEntity.setSeclected(isChecked);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    private void onCategorySelected(BaseQuickAdapter adapter, View view, int position) {
        // Exactly one category ends up chosen: the tapped one is set, every other is cleared, and
        // then the whole list redraws.
        for (int i = 0; i < categoryAdapter.getData().size(); i++) {
            if (i == position) {
                categoryAdapter.getData().get(i).setChoose(true);
            } else {
                categoryAdapter.getData().get(i).setChoose(false);
            }
        }
        categoryAdapter.notifyDataSetChanged();
        int type = categoryAdapter.getData().get(position).getType();
        selectedType = type;
        presenter.loadLocalTemplates(type);
    }

    public static LocalTemplateFragment newInstance() {
        Bundle args = new Bundle();
        LocalTemplateFragment fragment = new LocalTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LocalTemplatePresenter createPresenter() {
        return new LocalTemplatePresenter(getContext(), this);
    }

    /**
     * Relies on templateAdapter, which exists only after onViewCreated has run initTemplateList.
     */
    @Override
    public void setDataLoaded(boolean dataLoaded) {
        super.setDataLoaded(dataLoaded);
        templateAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_local_template);
    }

    @Override
    public void loadData() {

    }

    /**
     * Gathers the local file paths of checked entries in list order; with none checked, an empty
     * list is still passed to deleteLocalFiles.
     */
    public void submitSelectedTemplates() {
        List<TemplateEntity> templateEntities = templateAdapter.getData();
        List<String> localFilePathList = new ArrayList<>();
        for (TemplateEntity templateEntity : templateEntities) {
            if (templateEntity.isSeclected()) {
                localFilePathList.add(templateEntity.getLocalFilePath());
            }
        }
        presenter.deleteLocalFiles(localFilePathList);
    }

    @Override
    public void showLocalTemplates(List<TemplateEntity> templateEntities) {
        templateAdapter.setNewData(templateEntities);
        // Stops the pull-to-refresh spinner once results are shown.
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void onLoadStart() {

        swipe_refresh.setRefreshing(false);
    }

    /**
     * Reloads the currently selected type after the presenter reports a finished operation.
     */
    @Override
    public void onLoadFinish() {
        presenter.loadLocalTemplates(selectedType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers a reload of the selected type, whatever its codes.
        presenter.loadLocalTemplates(selectedType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCategoryList();
        initTemplateList();
        // Pulling down reloads the type already shown.
        swipe_refresh.setOnRefreshListener(() -> reloadTemplates());
    }

    private void reloadTemplates() {
        presenter.loadLocalTemplates(selectedType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An empty result also reloads the selected type.
     */
    @Override
    public void onEmpty() {
        presenter.loadLocalTemplates(selectedType);
    }
}
