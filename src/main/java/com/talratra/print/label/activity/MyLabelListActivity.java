/*
 * Lists the user's personal label templates in a two-column staggered grid with search,
 * pull-to-refresh, and an edit mode for selecting templates to delete or move into a category.
 * Every flag change builds cloned copies of the adapter data, changes the copies, and diffs them
 * against the current data through refreshList. The diff therefore compares the adapter's items
 * against altered copies rather than against themselves. TemplatePresenter2 does the loading,
 * searching, deleting and moving, and reports back through the OwnTemplateView callbacks. delete
 * and the move dialog store the unselected templates, and onRefreshEnd makes them the whole list.
 * editMode decides whether tapping an item toggles its selection or opens LabelDetailActivity.
 */
package com.talratra.print.label.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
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
import com.talratra.print.label.dialog.FontChooseDialogFragment;
import com.talratra.print.label.dialog.MoveTemplateChooseDialogFragment;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.SpaceItemDecration;
import com.talratra.print.label.utils.MyLabelDiff;

import java.util.ArrayList;
import java.util.List;

import label.contract.OwnTemplateView;

import app.presenter.TemplatePresenter2;

import popup.PopupDialogs;

import listener.ItemSelectListener;

public class MyLabelListActivity extends BaseMvpActivity<TemplatePresenter2> implements OwnTemplateView {
    private BaseQuickAdapter<Template, BaseViewHolder> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    private String tag = MyLabelListActivity.class.getSimpleName();
    /**
     * While true, item taps toggle selection, the delete and move buttons show, search and
     * pull-to-refresh are off, and the right button toggles select-all.
     */
    private boolean editMode;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.bt_move)
    Button btMove;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    /**
     * Copied in as the adapter's entire data in onRefreshEnd.
     */
    private List<Template> deletedTemplates = new ArrayList<>();
    /**
     * Records whether the last select-all tap selected everything, so the next tap clears.
     * enterEditMode resets it to false.
     */
    private boolean allSelected = false;
    MoveTemplateChooseDialogFragment moveDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setLeftTextVisible(false);
        // The left title action leaves edit mode; the right one opens the manage menu or toggles
        // select-all.
        setTitleBar(getString(R.string.cancle), getString(R.string.my_label), getString(R.string.manger),
                v -> onCancelEditClick(v),
                v -> onSelectAllClick(v));
        // The adapter must exist before loading starts, because showOwnTemplates diffs against
        // adapter.getData().
        initRecyclerView();
        presenter.loadPersonalTemplates();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also stops the pull-to-refresh spinner, so a swipe refresh ends together with the
        // presenter's loading indicator.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Leaves edit mode and clears the selection.
     */
    private void onCancelEditClick(View v) {
        // Both selection and edit flags are cleared on copies, so the checkboxes disappear through
        // the diff update.
        List<Template> templates = cloneTemplates(adapter.getData());
        for (Template template: templates) {
            template.setSelect(false);
            template.setOnEdit(false);
        }
        refreshList(adapter.getData(), templates);
        editMode = false;
        rlSearch.setVisibility(editMode ? View.GONE : View.VISIBLE);
        btDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btMove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        setRightText(getString(R.string.manger));
        setLeftIconVisible(true);
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Opens the manage menu outside edit mode, otherwise toggles selecting all templates.
     */
    private void onSelectAllClick(View v) {
        // With no templates, even the manage menu is not opened.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            ToastUtils.showShort(R.string.not_edit_data);
            return;
        }
        if (!editMode) {
            showManageMenu();
            return;
        }
        if (!allSelected) {
            List<Template> templates = cloneTemplates(adapter.getData());
            for (Template template: templates) {
                template.setSelect(true);
            }
            refreshList(adapter.getData(), templates);
            allSelected = true;
            // The right text names what the next tap will do: after selecting all it offers to
            // cancel the selection.
            setRightText(getString(R.string.cancle_all_select));
        } else {
            allSelected = false;
            List<Template> templates = cloneTemplates(adapter.getData());
            for (Template template: templates) {
                template.setSelect(false);
            }
            refreshList(adapter.getData(), templates);
            setRightText(getString(R.string.all_select));
        }
    }

    /**
     * Shows the menu for category management and template management.
     */
    private void showManageMenu() {
        new PopupDialogs.PopupBuilder(this)
                .attachTo(findViewById(R.id.rlRight))
                .setItems(
                        new String[]{
                                getString(R.string.category_management), getString(R.string.template_management)
                        }, new int[0],
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int viewId, String selectItem) {
                                // A viewId of 0 opens category management; any other value enters
                                // template edit mode.
                                if (viewId == 0) {
                                    openActivity(OwnMyCategoryTemplateActivity.class);
                                } else {
                                    enterEditMode();
                                }
                            }
                        }
                )
                .show();
    }

    /**
     * Enters edit mode.
     */
    private void enterEditMode() {
        editMode = true;
        allSelected = false;
        // Every copy gets its edit flag set and its selection cleared, so entering edit mode
        // always starts with nothing selected.
        List<Template> templates = cloneTemplates(adapter.getData());
        for (Template template: templates) {
            template.setSelect(false);
            template.setOnEdit(true);
        }
        refreshList(adapter.getData(), templates);
        rlSearch.setVisibility(editMode ? View.GONE : View.VISIBLE);
        btDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btMove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        setRightText(getString(R.string.all_select));
        setLeftTextVisible(true);
        // Pull-to-refresh stays off while editing; onCancelEditClick turns it back on.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_label;
    }


    /**
     * Returns a new list of Template.clone copies. Null or empty input gives an empty list. If a
     * clone throws, the exception is swallowed and the list holds only the copies made before it.
     */
    private List<Template> cloneTemplates(List<Template> data) {
        List<Template> templates = new ArrayList<>();
        try {
            if (data != null && data.size() > 0) {
                for (Template template: data) {
                    Template clonedTemplate = template.clone();
                    templates.add(clonedTemplate);
                }
            }
        } catch (Exception e) {
        }
        return templates;
    }

    /**
     * Sets up the RecyclerView and its adapter.
     */
    private void initRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        // The adapter starts with no data; the first load fills it through refreshList.
        adapter = new BaseQuickAdapter<Template, BaseViewHolder>(R.layout.adapter_my_label, null) {
            @Override
            protected void convertPayloads(@NonNull BaseViewHolder holder, Template template, @NonNull List<Object> payloads) {
                // Without payloads this is a full bind. Otherwise the first payload is cast to
                // Template and bound instead of the position's item.
                if (payloads == null || payloads.isEmpty()) {
                    convert(holder, template);
                    return;
                }
                Template item = (Template) payloads.get(0);
                bindItem(holder, item);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder holder, Template template) {
                bindItem(holder, template);
            }
        };

        //recyclerView item click
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the activity's own adapter field, not from the callback's
                // raw adapter parameter.
                Template item = (Template) MyLabelListActivity.this.adapter.getData().get(position);
                if (editMode) {
                    List<Template> templates = cloneTemplates(MyLabelListActivity.this.adapter.getData());
                    // Only the copy at the tapped position flips its selection; the diff then
                    // updates just that cell.
                    Template changeTemplate = templates.get(position);
                    boolean changedSelected =  changeTemplate.isSelect();
                    changeTemplate.setSelect(!changedSelected);
                    refreshList(MyLabelListActivity.this.adapter.getData(), templates);
                } else {
                    Intent intent = BigDataSendByActivityUtils.getTempleIntent(MyLabelListActivity.this, LabelDetailActivity.class, item);
                    // Request code 99 is not checked on return; onActivityResult reloads the list
                    // for any result.
                    startActivityForResult(intent, 99);
                }
            }
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecration());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Fills one grid cell. The preview's ratio comes from the drawing's height and width as "h,1:"
     * plus their quotient, and the size label joins print width and height with "*" (width 40 and
     * height 30 give "40*30"). The choose button is visible only in edit mode and shows the
     * selection through its selected state.
     */
    private void bindItem(BaseViewHolder holder, Template template) {
        holder.setText(R.id.tvLabelName, template.getName());
        ImageView ivPre = holder.getView(R.id.ivPre);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPre.getLayoutParams();
        AllPrintData allPrintData = template.getAllPrintData();
        // With no AllPrintData, both the ratio update and the size text are skipped.
        if (allPrintData != null)
            layoutParams.dimensionRatio = "h,1:" + (allPrintData.getDrawHeight() / allPrintData.getDrawWidth());
        // The preview skips Glide's memory cache and keeps only the decoded resource in the disk
        // cache.
        Glide.with(this).load(template.getPicture()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().dontTransform().into(ivPre);
        holder.setVisible(R.id.btChoose, template.isOnEdit());
        holder.getView(R.id.btChoose).setSelected(template.isSelect());
        if (allPrintData != null)
            holder.setText(R.id.tvbeizhu, allPrintData.getPrintWidth() + "*" + allPrintData.getPrintHeight());
    }

    @OnClick(R.id.right_text)
    public void searchWord() {
        String keyword = etSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            presenter.loadPersonalTemplates();
        } else {
            presenter.searchTemplates(keyword);
        }
    }


    /**
     * Selected templates are passed to presenter.deleteTemplates. If none are selected, only a
     * toast is shown.
     */
    public void delete() {
        // Cleared first so it holds only this pass's unselected templates when onRefreshEnd copies
        // them into the adapter.
        deletedTemplates.clear();
        List<Template> templates = new ArrayList<>();
        for (Template template: adapter.getData()) {
            if (template.isSelect()) {
                templates.add(template);
            } else {
                // unselected templates are kept so the list can be restored afterwards
                deletedTemplates.add(template);
            }
        }
        if (templates.size() == 0) {
            ToastUtils.showShort(R.string.plean_choose_delete_data);
            return;
        }
        presenter.deleteTemplates(templates);
    }

    @Override
    protected TemplatePresenter2 createPresenter() {
        return new TemplatePresenter2(this);
    }

    @Override
    public void showCategoryTree(List<String> categories,
                                 List<OwnTemplateCategoryList.OwnTemplateCategory> list) {
    }

    @Override
    public void showOwnTemplates(List<Template> templates) {
        // The presenter's fresh list is diffed against what is showing, so unchanged cells are not
        // rebound.
        refreshList(adapter.getData(), templates);
    }

    @Override
    public void showSharedTemplates(List<Template> templates) {

    }

    /**
     * Called after move requests the categories. An empty or null list shows a toast and opens no
     * dialog. Otherwise the dialog receives its own copy of the list.
     */
    @Override
    public void showOwnCategories(List<OwnTemplateCategoryList.OwnTemplateCategory> list) {
        if (list == null || list.isEmpty()){
            ToastUtils.showShort(R.string.label_not_suppot);
            return;
        }
        moveDialog = MoveTemplateChooseDialogFragment.newInstance(new ArrayList<>(list));
        moveDialog.setOnChooseListener(new MoveTemplateChooseDialogFragment.OnTemplateChooseListener() {
            @Override
            public void onTemplateChosen(OwnTemplateCategoryList.OwnTemplateCategory category) {
                // As in delete, unselected templates are stored for onRefreshEnd, and the selected
                // ids are turned into strings. Selecting ids 5 and 9 sends ["5", "9"].
                deletedTemplates.clear();
                List<String> ids = new ArrayList<>();
                for (Template template: MyLabelListActivity.this.adapter.getData()) {
                    if (template.isSelect()) {
                        ids.add(template.getId() + "");
                    } else {
                        deletedTemplates.add(template);
                    }
                }
                // With nothing selected, only a toast is shown and no request reaches the
                // presenter.
                if (ids.size() == 0) {
                    ToastUtils.showShort(R.string.not_allow_ull);
                    return;
                }
                presenter.saveTemplateCategory(category.getId(), ids);
            }
        });
        moveDialog.show(getSupportFragmentManager(), FontChooseDialogFragment.class.getSimpleName());
    }

    @Override
    public void onRefreshStart() {
        // Only the selection is cleared; edit flags stay, so the checkboxes remain visible but
        // unchecked.
        List<Template> templates = cloneTemplates(adapter.getData());
        for (Template template : templates) {
            template.setSelect(false);
        }
        refreshList(adapter.getData(), templates);
    }

    /**
     * oldData must be the adapter's current list for the diff to match the rows on screen.
     * DiffUtil compares the lists with MyLabelDiff on the calling thread, and setNewDiffData then
     * installs newData.
     */
    public void refreshList(List<Template> oldData, List<Template> newData) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyLabelDiff(oldData, newData));
        adapter.setNewDiffData(diffResult, newData);
    }

    @Override
    public void onRefreshEnd() {
        // A copy is passed, so the next clear of deletedTemplates in delete or the move dialog
        // does not empty the adapter's list.
        adapter.setNewData(new ArrayList<>(deletedTemplates));
    }

    @Override
    public void onShareStart() {

    }

    @Override
    public void onShareEnd() {

    }

    @Override
    public void onEditSuccess() {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void showShareInfo(ShareEntity entity) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity, whatever its request or result code, reruns the
        // search with the current keyword.
        searchWord();
    }

    @OnClick(R.id.bt_delete)
    public void showConfirmDeleteDialog() {
        // The dialog cannot be dismissed by back or an outside tap; only the delete button calls
        // delete.
        new AlertDialog.Builder(this).setTitle(R.string.delete).setMessage(R.string.confim_delete).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete();
            }
        }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    @OnClick(R.id.bt_move)
    public void move() {
        // Only requests the categories; the move dialog opens in showOwnCategories once they
        // arrive.
        presenter.loadOwnCategories();
    }


    private void refreshData(){
        // Pull-to-refresh reloads the full personal list, whatever is in the search box.
        presenter.loadPersonalTemplates();
    }
}
