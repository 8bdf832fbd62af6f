/*
 * Shows cloud label templates in two lists: categories on the left and the templates of the chosen
 * category on the right. The lists are loaded through TemplatePagePresenter and delivered back in
 * showTemplates. The type argument decides whose templates are requested: type 1 sends no user
 * key, and any other type sends the logged-in user's uuid. A category click records the category
 * name and user key, and swipe refresh and submitSelectedTemplates reuse them. Ticked template
 * checkboxes are written into the entities, and submitSelectedTemplates joins their ids into a
 * comma-separated string for the presenter.
 */
package com.talratra.print.label.fragment;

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

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.CategoryEntity;
import com.talratra.print.label.entity.TemplateEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.SpHelper;

import java.util.List;

import label.contract.TemplateListView;

import app.presenter.TemplatePagePresenter;

public class UserCloundTemplateFragment extends BaseMvpFragment<TemplatePagePresenter> implements TemplateListView {
    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    @BindView(R.id.rightRecyclerView)
    RecyclerView rightRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * Built in initTemplateAdapter before prepareType runs, because setDataLoaded and
     * showTemplates use it without a null check.
     */
    BaseQuickAdapter<TemplateEntity, BaseViewHolder> templateAdapter;
    BaseQuickAdapter<CategoryEntity, BaseViewHolder> categoryAdapter;
    /**
     * Null until a category is clicked, and stays null for type 1. It is sent with every template
     * load and with the submitted selection.
     */
    String userKey;
    private int type;
    /**
     * Holds the name of the last clicked category. refreshTemplates sends it again, so a refresh
     * before any category click sends null for both values.
     */
    String categoryName;

    public static UserCloundTemplateFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        UserCloundTemplateFragment fragment = new UserCloundTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TemplatePagePresenter createPresenter() {
        return new TemplatePagePresenter(this);
    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_user_clound_template);
    }

    @Override
    public void setDataLoaded(boolean dataLoaded) {
        super.setDataLoaded(dataLoaded);
        // convert() shows each row's checkbox only while getDataLoaded() is true, so every row is
        // rebound after the flag changes.
        templateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to 1 when the argument is absent, which takes the no-user-key path in
        // onCategoryClick.
        type = getArguments().getInt("type", 1);
        initTemplateAdapter();
        categoryAdapter = new BaseQuickAdapter<CategoryEntity, BaseViewHolder>(R.layout.adapter_left_template, null) {
            @Override
            protected void convert(BaseViewHolder helper, CategoryEntity item) {
                helper.getView(R.id.rl).setSelected(item.isChoose());
                helper.setText(R.id.tvName, item.getName());
                helper.getView(R.id.tvName).setSelected(item.isChoose());
            }
        };
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener((adapter, view1, position) -> onCategoryClick(adapter, view1, position));
        presenter.prepareType(type);
        swipe_refresh.setOnRefreshListener(() -> refreshTemplates());
    }

    private void refreshTemplates() {
        presenter.loadTemplates( userKey,categoryName);
    }

    private void initTemplateAdapter() {
        templateAdapter = new BaseQuickAdapter<TemplateEntity, BaseViewHolder>(R.layout.adapter_right_template, null) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateEntity item) {
                CheckBox checkbox = helper.getView(R.id.checkbox);
                // The listener is replaced before setChecked, so on a recycled row the change
                // callback writes the item's own value back to its own position rather than into
                // the row bound there before.
                checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> setTemplateSelected(helper, buttonView, isChecked));
                checkbox.setChecked(item.isSeclected());
                helper.setVisible(R.id.checkbox, getDataLoaded());
                helper.setText(R.id.tvName, item.getName());
                ImageView imageView = helper.getView(R.id.imageView);
                // Memory and disk caching are both turned off, so every bind fetches the picture
                // again and the placeholder shows until it arrives.
                Glide.with(UserCloundTemplateFragment.this)
                        .load("https://cloud.example/" + "files/" + item.getPicture())
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.placeholder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            }

            /**
             * 标签是否被选中
             */
            private void setTemplateSelected(BaseViewHolder helper, CompoundButton buttonView, boolean isChecked) {
                // Stores the tick in the entity at the row's adapter position. The selection
                // therefore survives rebinding, because convert reads it back through isSeclected.
                templateAdapter.getData().get(helper.getAdapterPosition()).setSeclected(isChecked);
            }
        };
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecyclerView.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener((adapter, view, position) -> onTemplateClick(adapter, view, position));
    }

    private static void onTemplateClick(BaseQuickAdapter adapter, View view, int position) {
    }

    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        CategoryEntity entity = categoryAdapter.getData().get(position);
        // Keeps a single selection: only the clicked entry is marked chosen, and then the whole
        // list is rebound to update the highlights.
        for (int i = 0; i < categoryAdapter.getData().size(); i++) {
            if (i == position) {
                categoryAdapter.getData().get(i).setChoose(true);
            } else {
                categoryAdapter.getData().get(i).setChoose(false);
            }
        }

        categoryAdapter.notifyDataSetChanged();
        userKey = null;
        // Any type other than 1 reads the uuid from the login entity stored in SpHelper, so a
        // stored login is required.
        if (type == 1) {
                userKey = null;
        } else {
            userKey = SpHelper.getInstance().getLoginUserEntity().getUuid();
        }

        categoryName = entity.getName();
        presenter.loadTemplates( userKey,categoryName);
    }

    @Override
    public void showTemplates(List<TemplateEntity> items) {
        templateAdapter.setNewData(items);
        // Stops the swipe spinner whether the load came from a refresh or from a category click.
        swipe_refresh.setRefreshing(false);
    }

    public void submitSelectedTemplates() {
        List<TemplateEntity> labels = templateAdapter.getData();
        String keys = "";
        for (int i = 0; i < labels.size(); i++) {
            TemplateEntity label = labels.get(i);
            if (label.isSeclected()) {
                // Each selected id is prepended with a trailing comma, so ids come out in reverse
                // list order. For example, selecting ids 3 and then 5 gives "3," and then "5,3,".
                keys = label.getId() + "," + keys;
            }
        }
        // The pattern strips all trailing commas, turning "5,3," into "5,3". With nothing
        // selected, keys stays empty.
        keys = RegexUtils.getReplaceAll(keys, ",*$", "");
        // Sends the user key from the last category click, so the key is null for type 1 or if no
        // category has been clicked yet.
        presenter.prepareParams( userKey,keys);
    }
}
