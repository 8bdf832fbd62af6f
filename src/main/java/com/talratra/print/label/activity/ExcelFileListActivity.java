/*
 * Shows the user's uploaded Excel files in a pull-to-refresh list and lets each one be chosen,
 * previewed or deleted, with loading, parsing, uploading and deleting handed to
 * ExcelUploadPresenter. initViews builds the adapter, swipe menu and click handlers, starts the
 * first load and handles the launching intent. Files arrive either as a spreadsheet intent through
 * handleIntent, or through the btMyFile flow, whose result under request code 10401 reaches
 * onActivityResult and is parsed. A template passed to showUploadResult is uploaded, and
 * onUploadFinish reloads the list.
 */
package com.talratra.print.label.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.bigdata.BigDataExcelUtils;
import com.talratra.print.label.entity.ExcelFileHttpEntity;
import com.talratra.print.label.lemin.R;

import label.contract.ExcelImportView;

import f4.f_2;

import java.util.ArrayList;
import java.util.List;

import me.renranex.filepicker.config.d_2;

import org.jetbrains.annotations.NotNull;

import app.presenter.ExcelUploadPresenter;

public class ExcelFileListActivity extends BaseMvpActivity<ExcelUploadPresenter> implements ExcelImportView {
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btMyFile)
    Button btMyFile;

    /**
     * Holds the ExcelContent rows from the presenter; it is created in initViews and read by
     * adapter position in the swipe menu and row click handlers.
     */
    BaseQuickAdapter<ExcelFileHttpEntity.ExcelContent, BaseViewHolder> adapter;

    /**
     * Adds two right-side swipe buttons to every row and routes their clicks by button index, so
     * the order the items are added decides which index means preview and which means delete.
     */
    private void initSwipeMenu() {
        // 设置菜单创建器。
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                int width = ConvertUtils.dp2px(64);
                int height = ConvertUtils.dp2px(64);

                {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                            .setWidth(width)
                            .setHeight(height)
                            .setText(R.string.preview)
                            .setTextColor(getColor(R.color.wihte_color))
                            .setBackgroundColor(Color.parseColor("#FFA500"));
                    rightMenu.addMenuItem(deleteItem);
                }
                {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                            .setWidth(width)
                            .setHeight(height)
                            .setText(R.string.delete)
                            .setTextColor(getColor(R.color.wihte_color))
                            .setBackgroundColor(Color.parseColor("#d81e06"));
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 菜单点击监听。
        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                int menuPosition = menuBridge.getPosition();// 被点击的菜单项序号：0 预览，1 删除

                if(menuPosition == 0){
                    // Preview decodes the row's stored template and opens PreviewActivity with it
                    // through BigDataExcelUtils.buildIntent, rather than returning it to the
                    // caller.
                    UploadExcelTemplate searchResultTemplate = adapter.getData().get(adapterPosition).getExcelTemplateFromBase64();
                    Intent intent = BigDataExcelUtils.buildIntent(ExcelFileListActivity.this, PreviewActivity.class, searchResultTemplate);
                    startActivity(intent);
                }else if(menuPosition == 1) {
                    // Delete sends one-element lists: the row position, in the form
                    // showSelectedRows takes, and the row id as text. A swipe on row 2 whose id is
                    // 57 sends [2] and ["57"].
                    List<Integer> selectedRows = new ArrayList<>();
                    selectedRows.add(adapterPosition);

                    List<String> excelIdList = new ArrayList<>();
                    excelIdList.add(adapter.getItem(adapterPosition).getId() + "");
                    presenter.deleteExcel(selectedRows, excelIdList);
                }
            }
        };


        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
    }


    @Override
    public void showSelectedRows(List<Integer> rows){
        // Removes each listed position from the adapter in list order; the swipe delete builds a
        // list holding one position.
        for (Integer row : rows) {
            adapter.remove(row);
        }
    }


        @Override
    protected void initViews(Bundle savedInstanceState) {

        // The help text on the right opens a WebViewActivity titled with the help string.
        setTitleWithBack(getString(R.string.my_files), true);
        setRightTextWithClick(getString(R.string.help), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebViewActivity.newIntent(ExcelFileListActivity.this, getString(R.string.help), "http://www.printhelp.example/Excel.html"));
            }
        });
            List<ExcelFileHttpEntity.ExcelContent> list = new ArrayList<>();
            // Each row shows only the file name and time; the list starts empty and
            // showExcelContent replaces it with the loaded data.
            adapter = new BaseQuickAdapter<ExcelFileHttpEntity.ExcelContent, BaseViewHolder>(R.layout.adapter_excel_import, list) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, ExcelFileHttpEntity.ExcelContent excelContent) {
                    holder.setText(R.id.tvName, excelContent.getName());
                    holder.setText(R.id.tvTime, excelContent.getTime());
                }
            };

        initSwipeMenu();
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
            // A pull-down reloads from the presenter, and hideLoading stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> refreshFiles());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a row selects that file: its template is decoded and given the row's
                    // id. It is then put into the launching intent's extras through
                    // BigDataExcelUtils.toBundle and returned as RESULT_OK before the activity
                    // closes.
                    ExcelFileHttpEntity.ExcelContent excelContent = ExcelFileListActivity.this.adapter.getData().get(position);
                    UploadExcelTemplate template = excelContent.getExcelTemplateFromBase64();
                    template.setId(excelContent.getId());
                    setResult(Activity.RESULT_OK, getIntent().putExtras(BigDataExcelUtils.toBundle(template)));
                    finish();
                }
            });
            // The list loads straight away, then the launching intent is checked in case a
            // spreadsheet was opened with this activity.
            presenter.loadExcelFiles();
            handleIntent(getIntent());

            // The btMyFile button is visible only below API level 31 and hidden from 31 on.
            if(Build.VERSION.SDK_INT <31){
                btMyFile.setVisibility(View.VISIBLE);
            }else{
                btMyFile.setVisibility(View.GONE);
            }
        }

    @Override
    public void hideLoading() {
        // Besides the base loading indicator, this stops the pull-to-refresh spinner, so a refresh
        // started by a swipe ends when loading is hidden.
        super.hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs for the launching intent and for each new intent. It acts only on the .xlsx and .xls
     * MIME types and ignores a null or any other type. A user who fails checkLogin gets no import.
     * Otherwise the intent's data Uri goes to presenter.pickExcelFile with the application
     * context.
     */
    public void handleIntent(Intent intent) {


        intent.getAction();

        String type = intent.getType();


        if (type != null && ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(type) ||  "application/vnd.ms-excel".equals(type))) {
            if(!checkLogin()){
                return;
            }
            Uri excelUri = intent.getData();
            presenter.pickExcelFile(getApplicationContext(), excelUri);
        }
    }

        @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under 10401, the code toMyFile starts with, is handled. The first path
        // from d_2.e() is parsed, and an empty list does nothing.
        if (requestCode == 10401 && resultCode == RESULT_OK) {
            List<String> selectedFiles = d_2.e();
            if(selectedFiles.size()>0){
                String excelPath = selectedFiles.get(0);
                presenter.parseExcel(excelPath);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A spreadsheet delivered while this screen already exists is imported the same way as one
        // at launch.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @OnClick(R.id.btMyFile)
    public void toMyFile(){
        // Starts the chain on d_2.a with request code 10401. The callback keeps only items whose
        // c() is non-null and whose a() equals a new f4.d_2().a(), and drops the rest.
        d_2 filePicker = d_2.a;
        filePicker.a(this).b().c(new me.renranex.filepicker.config.b_2() {
                    @NotNull
                    @Override
                    public ArrayList<e4.b_2> a(@NotNull ArrayList<e4.b_2> list) {
                        ArrayList<e4.b_2> arrayList = new ArrayList<>();
                        for (e4.b_2 item : list) {
                            f_2 config = item.c();
                            f4.d_2 targetType = new f4.d_2();
                            if(config!=null && targetType.a().equals(config.a())){
                                arrayList.add(item);
                            }
                        }
                        return arrayList;
                    }
                }
                ).d(10401);
    }

    @Override
    public void onUploadFinish() {
        ToastUtils.showShort("上传成功");
        // The list is reloaded after an upload, so the new file appears.
        presenter.loadExcelFiles();
    }

    private void refreshFiles() {
        presenter.loadExcelFiles();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excel_file_list;
    }

    @Override
    protected ExcelUploadPresenter createPresenter() {
        return new ExcelUploadPresenter(this);
    }


    @Override
    public void showExcelContent(List<ExcelFileHttpEntity.ExcelContent> excelContentList) {
        adapter.setNewData(excelContentList);
    }



    @Override
    public void showUploadResult(String excelName, UploadExcelTemplate searchResultTemplate) {
        // The template is not shown here; it goes straight to presenter.uploadTemplate under the
        // file name.
        presenter.uploadTemplate(excelName, searchResultTemplate);
    }

    @Override
    public void onReadFailed() {
        ToastUtils.showShort("解析Excel文件失败");
    }
}
