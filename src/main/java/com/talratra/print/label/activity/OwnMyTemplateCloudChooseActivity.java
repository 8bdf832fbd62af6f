/*
 * Two-pane picker for the user's templates: categories on the left, the selected category's
 * templates on the right. The left list always starts with a synthetic "create new" row
 * (createItem), followed by the categories the presenter returns through showOwnCategories, which
 * also selects the first real category and requests its templates. showSharedTemplates then fills
 * the right pane. Tapping a category flags it as the single selected row and loads its templates.
 * Popup menus rename or delete categories and move or delete templates. Moving goes
 * loadCategoriesFor, then showCategoryTree, then a choose dialog, then saveTemplateCategory, while
 * a successful delete reloads the selected category's templates.
 */
package com.talratra.print.label.activity;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.BottomDialogFragment;
import com.talratra.print.label.dialog.FontChooseDialogFragment;
import com.talratra.print.label.dialog.MoveTemplateChooseDialogFragment;
import com.talratra.print.label.dialog.OtherSaveDialogFragment;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.MmkvUtils;
import com.talratra.print.label.view.EditDeleteAttachPopup;

import java.util.ArrayList;
import java.util.List;

import label.contract.OwnTemplateView;

import app.presenter.TemplatePresenter2;

import popup.PopupDialogs;

public class OwnMyTemplateCloudChooseActivity extends BaseMvpActivity<TemplatePresenter2> implements OwnTemplateView {
    public static final String TAG = "OwnMyTemplateCloudChooseActivity";

    //Left document directory
    @BindView(R.id.nameRecyclerView)
    RecyclerView nameRecyclerView;
    //Document directory content
    @BindView(R.id.pictureRecyclerView)
    RecyclerView templateRecyclerView;
    //Left document directory
    BaseQuickAdapter<OwnTemplateCategoryList.OwnTemplateCategory, BaseViewHolder> categoryAdapter;
    //Document directory content
    BaseQuickAdapter<Template, BaseViewHolder> templateAdapter;
    /**
     * Left-pane data. initViews and showOwnCategories both put createItem at index 0, so the first
     * real category sits at adapter index 1.
     */
    private List<OwnTemplateCategoryList.OwnTemplateCategory> categoryList = new ArrayList<>();
    /**
     * Synthetic row flagged with setCreateDir and given no id here. Tapping it opens the create
     * dialog instead of loading templates.
     */
    private OwnTemplateCategoryList.OwnTemplateCategory createItem = new OwnTemplateCategoryList.OwnTemplateCategory();
    private MoveTemplateChooseDialogFragment moveDialog;


    /**
     * hint is the dialog's preset text and categoryId is sent with the entered name on save. It is
     * empty from the create row and the category's own id when renaming.
     */
    private void showCreateDialog(String hint, final String categoryId) {
        OtherSaveDialogFragment.newInstance(hint, getString(R.string.create_new))
                .setOnSaveListener(new OtherSaveDialogFragment.OnSaveListener() {
                    @Override
                    public void onSave(String s) {
                        presenter.modifyTemplate(categoryId, s);
                    }
                }).show(getSupportFragmentManager(), OtherSaveDialogFragment.class.getSimpleName());
    }

    private void initCategoryAdapter() {
        categoryAdapter = new BaseQuickAdapter<OwnTemplateCategoryList.OwnTemplateCategory,
                BaseViewHolder>(R.layout.adapter_own_my_template_name, null) {
            @Override
            protected void convert(BaseViewHolder holder, OwnTemplateCategoryList.OwnTemplateCategory ownTemplateCategory) {
                holder.setText(R.id.tvName, ownTemplateCategory.getName());
                // The selected row gets a white background and the others are transparent. The
                // flag comes from the category objects, which onCategoryClick and
                // showOwnCategories set.
                holder.setBackgroundColor(R.id.rlBg, ownTemplateCategory.isSelect() ? Color.WHITE : Color.TRANSPARENT);
                // The create row shows its own icon and hides the more button, so it never opens a
                // menu.
                if (ownTemplateCategory.isCreateDir()) {
                    holder.getView(R.id.ivLogo).setBackgroundResource(R.mipmap.dir_create);
                    holder.getView(R.id.ivMore).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.ivLogo).setBackgroundResource(R.drawable.icon_dir_open_close);
                    holder.getView(R.id.ivLogo).setSelected(ownTemplateCategory.isSelect());

                    // A category whose id is "1" also gets no more button and therefore no rename
                    // or delete menu.
                    if ("1".equals(ownTemplateCategory.getId())) {
                        holder.getView(R.id.ivMore).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.ivMore).setVisibility(View.VISIBLE);
                    }
                }


                // Registering ivMore routes its clicks to the child-click listener below instead
                // of the row click.
                holder.addOnClickListener(R.id.ivMore);
            }
        };

        nameRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        nameRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setNewData(categoryList);

        categoryAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onCategoryClick(adapter, view, position));
        categoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ivMore) {
                    showCategoryMenu(view, categoryAdapter.getData().get(position));
                }
            }
        });

    }

    private void initTemplateAdapter() {
        templateAdapter = new BaseQuickAdapter<Template, BaseViewHolder>(R.layout.adapter_template_public) {
            @Override
            protected void convert(BaseViewHolder holder, Template o) {
                ImageView picture = holder.getView(R.id.ivLogoPicture);

                holder.setText(R.id.tvName, o.getName());
                if (o.isShowShop()) {
                    holder.setVisible(R.id.ivShop, true);
                } else {
                    holder.setVisible(R.id.ivShop, false);
                }

                holder.addOnClickListener(R.id.ivShop);
                holder.addOnClickListener(R.id.ivShopMore);
                // Loads at the image's original size into a custom target, so the view can be
                // resized to the image's aspect ratio before the drawable is shown.
                Glide.with(OwnMyTemplateCloudChooseActivity.this).load(o.getPicture()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().override(Target.SIZE_ORIGINAL).into(new CustomViewTarget<ImageView, Drawable>(picture) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> clickListener) {

                        int height = ConvertUtils.dp2px(100);
                        picture.getLayoutParams().height = height;
                        // Width keeps the aspect ratio against the fixed height, and the
                        // multiplication comes first so integer division loses little. For
                        // example, a 300x150 drawable with a 200px height gives 200*300/150 =
                        // 400px.
                        picture.getLayoutParams().width = height * resource.getMinimumWidth() / resource.getMinimumHeight();
                        picture.setLayoutParams(picture.getLayoutParams());
                        picture.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // Puts the placeholder back when Glide clears the request, as when the
                        // view is recycled for another row.
                        picture.setImageDrawable(placeholder);
                    }
                });
            }
        };
        templateRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        templateRecyclerView.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Template template = templateAdapter.getData().get(position);

                // The template travels through the helper's intent. TYPE and the request code 99
                // are fixed values passed to LabelDetailActivity.
                Intent intent = BigDataSendByActivityUtils.getTempleIntent(OwnMyTemplateCloudChooseActivity.this, LabelDetailActivity.class, template);
                intent.putExtra("TYPE", 5);
                startActivityForResult(intent, 99);
            }
        });


        templateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The shop icon opens the mall with the template's shop value, and the more icon
                // opens the move/delete popup.
                Template template = templateAdapter.getData().get(position);
                if (view.getId() == R.id.ivShop) {
                    startActivity(ShoppingMallActivity.createIntent(OwnMyTemplateCloudChooseActivity.this, "Example Store", template.getShop()));
                } else if (view.getId() == R.id.ivShopMore) {
                    showTemplateMenu(view, template);
                }
            }
        });
    }

    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        // The create row opens an empty create dialog and leaves the current selection and
        // template list unchanged.
        if (categoryAdapter.getData().get(position).isCreateDir()) {
            showCreateDialog("", "");
        } else {

            // After this loop exactly one row, the tapped one, is flagged selected.
            for (int i = 0; i < categoryAdapter.getData().size(); i++) {
                if (i == position) {
                    categoryAdapter.getData().get(i).setSelect(true);
                } else {
                    categoryAdapter.getData().get(i).setSelect(false);

                }
            }
            categoryAdapter.notifyDataSetChanged();
            // String concatenation turns the id into text, so a null id would be sent as "null".
            String category = "" + categoryAdapter.getData().get(position).getId();
            presenter.loadPublicTemplates(category);
        }
    }

    private void onCategoryMenuClick(OwnTemplateCategoryList.OwnTemplateCategory category, int position) {
        // Popup index 0 renames through the create dialog, prefilled with the current name and id.
        // Index 1 asks before deleting, and any other index is ignored.
        switch (position) {
            case 0:
                showCreateDialog(category.getName(), category.getId());
                break;
            case 1:
                confirmDeleteCategory(category.getId());
                break;
            default:
                break;
        }
    }

    private void onTemplateMenuClick(Template template, int position) {
        switch (position) {
            case 0:
                // Wraps the single template id in a list, the form loadCategoriesFor takes.
                List<String> templateIds = new ArrayList<>();
                templateIds.add("" + template.getId());
                presenter.loadCategoriesFor(templateIds);
                break;
            case 1:
                confirmDeleteTemplate(template);
                break;
            default:
                break;
        }
    }

    private void confirmDeleteCategory(final String categoryId) {
        BottomDialogFragment.BottomData newData = new BottomDialogFragment.BottomData();
        newData.setTitle(getString(R.string.confim_delete));
        newData.setSecondName(getString(R.string.sure));
        BottomDialogFragment.newInstance(newData).setListener(new BottomDialogFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(BottomDialogFragment.ClickType type) {
                switch (type) {
                    case Second:
                        // Only the second (confirm) button deletes, and it passes the category id
                        // to deleteTemplate.
                        presenter.deleteTemplate(categoryId);
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());

    }

    private void showCategoryMenu(View view, OwnTemplateCategoryList.OwnTemplateCategory ownTemplateCategory) {
        new PopupDialogs.PopupBuilder(this)
                .atView(view)
                .asCustom(new EditDeleteAttachPopup(this)
                        .setEditText(getString(R.string.edit))
                        .setEditIcon(R.mipmap.dir_rename)
                        .setOnSelectListener(position -> {
                            onCategoryMenuClick(ownTemplateCategory, position);
                        }))
                .show();
    }

    private void showTemplateMenu(View view, Template template) {
        new PopupDialogs.PopupBuilder(this)
                .atView(view)
                .asCustom(new EditDeleteAttachPopup(this)
                        .setEditText(getString(R.string.edit_move))
                        .setEditIcon(R.mipmap.dir_move)
                        .setOnSelectListener(position -> {
                            onTemplateMenuClick(template, position);
                        }))
                .show();
    }

    private void confirmDeleteTemplate(final Template template) {
        BottomDialogFragment.BottomData newData = new BottomDialogFragment.BottomData();
        newData.setTitle(getString(R.string.confim_delete));
        newData.setSecondName(getString(R.string.sure));
        BottomDialogFragment.newInstance(newData).setListener(new BottomDialogFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(BottomDialogFragment.ClickType type) {
                switch (type) {
                    case Second:
                        // Wraps the one template in a list for the batch deleteTemplates call.
                        List<Template> mSelect = new ArrayList<>();
                        mSelect.add(template);
                        if (mSelect.size() == 0) {
                            ToastUtils.showShort(R.string.plean_choose_delete_data);
                            return;
                        }

                        presenter.deleteTemplates(mSelect);
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());

    }

    private void loadSelectedTemplates() {
        // Requests templates for every row flagged selected. After a category tap exactly one is
        // flagged, and if none is flagged nothing is requested.
        List<OwnTemplateCategoryList.OwnTemplateCategory> datas = categoryAdapter.getData();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).isSelect()) {
                    String category = datas.get(i).getId();
                    presenter.loadPublicTemplates(category);
                }
            }
        }

    }


    @Override
    public void showOwnTemplates(List<Template> templateList) {
    }

    @Override
    public void showOwnCategories(List<OwnTemplateCategoryList.OwnTemplateCategory> categoryList) {

        // A null or empty answer leaves the current list as it is, so the left pane may hold only
        // the create row.
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                // Only the first real category is flagged and has its templates requested. Flags
                // on the other received items stay as they came.
                if (i == 0) {
                    categoryList.get(0).setSelect(true);
                    String category = "" + categoryList.get(0).getId();
                    presenter.loadPublicTemplates(category);
                }
            }
            // Builds a fresh list with createItem prepended. The parameter shadows the field,
            // hence the explicit this.
            this.categoryList = new ArrayList<>();
            this.categoryList.add(createItem);
            this.categoryList.addAll(categoryList);
            categoryAdapter.setNewData(this.categoryList);

        }
    }

    @Override
    public void onRefreshStart() {

        // A refresh start reloads the templates of the selected category.
        loadSelectedTemplates();
    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void showSharedTemplates(List<Template> templateList) {

        // Replaces the right pane's templates with the presenter's list.
        templateAdapter.setNewData(templateList);
    }

    @Override
    public void onEditSuccess() {

    }

    @Override
    public void onDeleteSuccess() {

        // After a delete, the selected category's templates are fetched again so removed rows
        // disappear.
        loadSelectedTemplates();
    }

    @Override
    public void onShareStart() {
        // Reloading the categories here also resets the selection to the first real category via
        // showOwnCategories.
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

        // With no categories to move into, only a toast is shown.
        if (categoryList != null && !categoryList.isEmpty()) {
            // The dialog gets its own ArrayList copy of the received categories.
            moveDialog = MoveTemplateChooseDialogFragment.newInstance(new ArrayList<>(categoryList));
            moveDialog.setOnChooseListener(new MoveTemplateChooseDialogFragment.OnTemplateChooseListener() {
                @Override
                public void onTemplateChosen(OwnTemplateCategoryList.OwnTemplateCategory category) {
                    Log.e(TAG, "OwnTemplateCategory =" + category.toString());
                    List<String> ids = new ArrayList<>();
                    // Copies the ids captured from this call. An empty list shows a toast,
                    // otherwise the templates are saved under the chosen category's id.
                    ids.addAll(templateIds);
                    if (ids.size() == 0) {
                        ToastUtils.showShort(R.string.not_allow_ull);
                        return;
                    }
                    presenter.saveTemplateCategory(category.getId(), ids);
                }
            });
            moveDialog.show(getSupportFragmentManager(), FontChooseDialogFragment.class.getSimpleName());
        } else {
            ToastUtils.showShort(R.string.label_not_suppot);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitleWithBack(getString(R.string.my_label), true);
        setRightTextWithClick(getString(R.string.manger), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openActivity(MyLabelListActivity.class);
            }
        });
        MmkvUtils.getInstance().getCurrentDevice();

        findViewById(R.id.rlRight).setVisibility(View.VISIBLE);
        TextView tvRightTitle = findViewById(R.id.tvRightTitle);

        // createItem is set up and placed in the list before initCategoryAdapter, so the create
        // row shows before any server data arrives.
        createItem.setName(getResources().getString(R.string.create_new));
        createItem.setCreateDir(true);
        categoryList.clear();
        categoryList.add(createItem);

        initCategoryAdapter();
        initTemplateAdapter();

        // The first load comes after both adapters exist, because the callbacks write into them.
        presenter.loadOwnCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_own_template_cloud_choose;
    }

    @Override
    protected TemplatePresenter2 createPresenter() {
        return new TemplatePresenter2(this);
    }
}
