/*
 * Shows the user's own template categories in a swipeable list and lets them create, rename or
 * delete them through the presenter. initViews wires the create button, the adapter, the swipe
 * menu and pull-to-refresh, then asks the presenter for categories, and showOwnCategories puts the
 * answer into the adapter. Creating and renaming share the same name dialog and modifyTemplate
 * call and differ only in the id passed, while deleting calls deleteTemplate straight away.
 * Pull-to-refresh and the share callbacks re-request the category list, and hideLoading ends the
 * refresh spinner.
 */
package com.talratra.print.label.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.OtherSaveDialogFragment;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;

import java.util.ArrayList;
import java.util.List;

import label.contract.OwnTemplateView;

import app.presenter.TemplatePresenter2;

public class OwnMyCategoryTemplateActivity extends BaseMvpActivity<TemplatePresenter2> implements OwnTemplateView {
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backs the list. The swipe-menu handler indexes its data list by adapter position, so it must
     * hold exactly the rows the RecyclerView shows.
     */
    BaseQuickAdapter<OwnTemplateCategoryList.OwnTemplateCategory, BaseViewHolder> categoryAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.category_management), true);

        setRightTextWithClick(getString(R.string.create_new), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the name dialog with no preset text. The swipe edit action passes the
                // category's id on save, but this one passes an empty id with the typed name.
                OtherSaveDialogFragment.newInstance("", getString(R.string.category_management))
                        .setOnSaveListener(new OtherSaveDialogFragment.OnSaveListener() {
                            @Override
                            public void onSave(String name) {
                                presenter.modifyTemplate("", name);
                            }
                        }).show(getSupportFragmentManager(), OtherSaveDialogFragment.class.getSimpleName());
            }
        });

        // Starts empty, so no rows show until showOwnCategories replaces the data.
        List<OwnTemplateCategoryList.OwnTemplateCategory> arrayList = new ArrayList<>();
        categoryAdapter = new BaseQuickAdapter<OwnTemplateCategoryList.OwnTemplateCategory, BaseViewHolder>(R.layout.adapter_excel_import, arrayList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, OwnTemplateCategoryList.OwnTemplateCategory template) {
                // Every row gets the same folder icon, with the category's name and time text
                // beside it.
                baseViewHolder.setImageResource(R.id.ivPre, R.drawable.ic_folder_picker);
                baseViewHolder.setText(R.id.tvName, template.getName());
                baseViewHolder.setText(R.id.tvTime, template.getTime());
            }
        };

        // SwipeRecyclerView wraps the adapter when setAdapter is called, so the menu creator and
        // click listener are installed before the adapter is attached.
        initSwipeMenu();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(categoryAdapter);

        // A pull re-requests the categories, and the spinner it starts is cleared in hideLoading.
        swipeRefreshLayout.setOnRefreshListener(() -> reloadData());


        // The first load comes last because showOwnCategories writes into categoryAdapter, which
        // must already exist.
        presenter.loadOwnCategories();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Besides the base behaviour, stops the pull-to-refresh spinner, which nothing else in
        // this class turns off.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void reloadData() {
        presenter.loadOwnCategories();
    }

    private void initSwipeMenu() {

        // 创建菜单：
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Each item is a 64dp square converted to pixels, for example 128px on a screen
                // with density 2. Both items go into the right menu in order, so menu index 0 is
                // edit and index 1 is delete.
                int height = ConvertUtils.dp2px(64);
                int width = height;

                SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext())
                        .setWidth(width)
                        .setHeight(height)
                        .setText(R.string.edit)
                        .setTextColor(getColor(R.color.wihte_color))
                        .setBackgroundColor(Color.parseColor("#FFA500"));
                rightMenu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                        .setWidth(width)
                        .setHeight(height)
                        .setText(R.string.delete)
                        .setTextColor(getColor(R.color.wihte_color))
                        .setBackgroundColor(Color.parseColor("#d81e06"));
                rightMenu.addMenuItem(deleteItem);

            }
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {

                menuBridge.closeMenu(); // 关闭被点击的菜单。
                menuBridge.getDirection(); // 左侧还是右侧菜单。

                // This index is the clicked item's place within the swipe menu and matches the
                // order of addMenuItem calls, while adapterPosition picks the row.
                int position = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // 若为编辑或者删除
                if (position == 0) {

                    // Edit prefills the dialog with the current name and captures the row's id, so
                    // saving sends that id with the new name.
                    OwnTemplateCategoryList.OwnTemplateCategory category = categoryAdapter.getData().get(adapterPosition);
                    String id = category.getId();
                    OtherSaveDialogFragment.newInstance(category.getName(), getString(R.string.category_management))
                            .setOnSaveListener(new OtherSaveDialogFragment.OnSaveListener() {
                                @Override
                                public void onSave(String name) {
                                    presenter.modifyTemplate(id, name);
                                }
                            }).show(getSupportFragmentManager(), OtherSaveDialogFragment.class.getSimpleName());

                } else if (position == 1) {
                    OwnTemplateCategoryList.OwnTemplateCategory category = categoryAdapter.getData().get(adapterPosition);
                    String id = category.getId();
                    // Deletion runs with no confirmation. The list is re-requested only by
                    // pull-to-refresh and the share callbacks, since onDeleteSuccess does nothing
                    // here.
                    presenter.deleteTemplate(id);
                }
            }
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_own_my_category_template;
    }

    @Override
    protected TemplatePresenter2 createPresenter() {
        return new TemplatePresenter2(this);
    }

    @Override
    public void showOwnTemplates(List<Template> templateList) {

    }

    @Override
    public void showOwnCategories(List<OwnTemplateCategoryList.OwnTemplateCategory> categoryList) {
        // Replaces the whole adapter data with the presenter's list.
        categoryAdapter.setNewData(categoryList);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void showSharedTemplates(List<Template> templateList) {

    }

    @Override
    public void onEditSuccess() {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onShareStart() {
        // Both the start and the end of a share re-request the category list.
        presenter.loadOwnCategories();
    }

    @Override
    public void onShareEnd() {
        presenter.loadOwnCategories();
    }

    @Override
    public void showShareInfo(ShareEntity info) {

    }

    @Override
    public void showCategoryTree(List<String> templateIds, List<OwnTemplateCategoryList.OwnTemplateCategory> categoryList) {

    }
}
