/*
 * Lists downloadable fonts, downloads the chosen ones with Aria and records the finished files in
 * the font database. initViews registers for Aria callbacks, builds the adapter, asks for storage
 * permission and has the presenter load the fonts, which arrive in showFonts. Tapping a row's
 * right view starts a download, and Aria then reports through the download listener proxy into
 * updateProgress, onDownloadComplete or onDownloadFailed. Each of these rebuilds the list from
 * clones, changes the matching row and applies a DiffUtil result. A row matches a task when its
 * download URL equals task.getKey().
 */
package com.talratra.print.label.activity;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.DialogHelper;
import com.talratra.print.label.utils.DownLoadDiffUtilCallback;

import io.reactivex.CompletableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import label.contract.FontView;

import app.presenter.FontListPresenter;

public class TypeFaceFontActivity extends BaseMvpActivity<FontListPresenter> implements FontView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter's data list is the only store of per-row download state, meaning status and
     * percent, and every update replaces that list through setNewDiffData.
     */
    private BaseQuickAdapter<TypeFaceFont, BaseViewHolder> adapter;

    private void downloadFont(TypeFaceFont typeFaceFont) {
        // Fonts are saved in the app's external "download" folder; for example, a fileName of
        // "a.ttf" gives <external files>/download/a.ttf.
        String absolutePath = getApplicationContext().getExternalFilesDir("download").getAbsolutePath();
        FileUtils.createOrExistsDir(absolutePath);
        String fileName = typeFaceFont.getFileName();
        String dirName = absolutePath + File.separator + fileName;
        // Any earlier file at the same path is deleted, so the new download starts with no file at
        // its target.
        if (FileUtils.isFileExists(new File(dirName))) {
            FileUtils.delete(dirName);
        }
        // This URL is also what the progress, completion and failure callbacks compare with
        // task.getKey() to find the row.
        String url = typeFaceFont.getDownLoadUrl();
        // The font itself goes into the task's extend field, so saveFontRecord can rebuild it with
        // GsonUtils.fromJson after completion.
        Aria.download(this)
                .load(url)     //读取下载地址
                .setFilePath(dirName) //设置文件保存的完整路径
                .setExtendField(GsonUtils.toJson(typeFaceFont))
                .ignoreFilePathOccupy()
                .ignoreCheckPermissions()
                .create();   //启动下载
    }


    private void requestStoragePermission() {
        // API 32 and below ask for the storage group; newer versions ask for
        // WRITE_EXTERNAL_STORAGE alone. A denial shows a rationale dialog whose action calls
        // PermissionUtils.launchAppDetailsSettings.
        if (Build.VERSION.SDK_INT <= 32) {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean startSetting) {
                            LogUtils.i("onGranted:" + permissions);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean showTip) {
                            DialogHelper.showRationaleDialog(TypeFaceFontActivity.this,
                                    getString(R.string.storage_suggest_info), () -> {
                                        PermissionUtils.launchAppDetailsSettings();
                                    });
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean startSetting) {
                            LogUtils.i("onGranted:" + permissions);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean showTip) {
                            DialogHelper.showRationaleDialog(TypeFaceFontActivity.this,
                                    getString(R.string.storage_suggest_info), () -> {
                                        PermissionUtils.launchAppDetailsSettings();
                                    });
                        }
                    });
        }
    }

    private void initAdapter() {
        // Passing null as the initial data leaves the list empty until showFonts supplies rows.
        adapter = new BaseQuickAdapter<TypeFaceFont, BaseViewHolder>(R.layout.adapter_type_face_font, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TypeFaceFont item) {
                convertItem(helper, item);
            }

            @Override
            protected void convertPayloads(@NonNull BaseViewHolder helper, TypeFaceFont item, @NonNull List<Object> payloads) {
                // Without a payload the row is bound in full. With one, the first payload element
                // is taken as the updated TypeFaceFont and drawn in place of item.
                if (payloads == null || payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    TypeFaceFont typeFaceFont = (TypeFaceFont) payloads.get(0);
                    convertItem(helper, typeFaceFont);
                }

            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on tvRight reach here, because convertItem registers that view as a
                // child click target.
                TypeFaceFont typeFaceFont = (TypeFaceFont) TypeFaceFontActivity.this.adapter.getData().get(position);
                // Status 0 starts a download, status 1 and 2 only show a toast, and any other
                // value does nothing.
                if (typeFaceFont.getDownStatus() == 0) {
                    downloadFont(typeFaceFont);
                    List<TypeFaceFont> oldDataList = TypeFaceFontActivity.this.adapter.getData();
                    List<TypeFaceFont> newDatalist = new ArrayList<>();
                    newDatalist.addAll(oldDataList);
                    // The row is cloned rather than changed, so the old list keeps status 0 and
                    // DiffUtil sees a difference. The copy shows status 1 at "0%" at once, before
                    // Aria's first progress report.
                    TypeFaceFont copy = oldDataList.get(position).clone();
                    copy.setDownStatus(1);
                    copy.setDownPercent("0%");

                    newDatalist.set(position, copy);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DownLoadDiffUtilCallback(oldDataList, newDatalist));
                    TypeFaceFontActivity.this.adapter.setNewDiffData(diffResult, newDatalist);
                } else if (typeFaceFont.getDownStatus() == 1) {
                    ToastUtils.showShort("Downloading");
                } else if (typeFaceFont.getDownStatus() == 2) {
                    ToastUtils.showShort("Downloaded");
                }
            }
        });
    }

    private void saveFontRecord(DownloadTask task) {
        String extendField = task.getExtendField();

        TypeFaceFont typeFaceFont = GsonUtils.fromJson(extendField, TypeFaceFont.class);

        List<String> fontNames = new ArrayList<>();
        // The entity pairs the rebuilt font with the file path the task actually wrote to.
        FontFileEntity fontFileEntity = FontFileEntity.create(typeFaceFont, task.getFilePath());
        fontNames.add(fontFileEntity.getFontName());

        // The DAO delete is given this font's name, and andThen runs the insert only after that
        // delete completes. Both run on the io scheduler.
        PrintDataBaseUtils.getFontFileDao().
                delete(fontNames.toArray(new String[fontNames.size()]))
                .andThen(PrintDataBaseUtils.getFontFileDao().insert(fontFileEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void convertItem(@NonNull BaseViewHolder helper, TypeFaceFont item) {
        helper.setText(R.id.tvName, item.getFamilyName());
        TextView downloadView = helper.getView(R.id.tvRight);

        if ("System Font".equals(item.getFamilyName())) {
            downloadView.setText("默认字体");
        }

        // Registers tvRight as a child click target, so its taps go to the listener set in
        // initAdapter.
        helper.addOnClickListener(R.id.tvRight);

        int downStatus = item.getDownStatus();
        switch (downStatus) {
            case 0://未下载
                Drawable download = getResources().getDrawable(R.mipmap.download, null);
                // setCompoundDrawables draws a drawable within its own bounds, so the bounds are
                // set to its minimum size first; without this the icon would draw at zero size.
                download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
                downloadView.setCompoundDrawables(null, null, download, null);
                downloadView.setText("");
                break;
            case 1://下载中
                // A row that is downloading shows only its percent text, for example "42%", and
                // drops any icon.
                downloadView.setText(item.getDownPercent());
                downloadView.setCompoundDrawables(null, null, null, null);
                break;
            case 2://下载完成
                Drawable downloadComplete = getResources().getDrawable(R.mipmap.down_complete, null);
                downloadComplete.setBounds(0, 0, downloadComplete.getMinimumWidth(), downloadComplete.getMinimumHeight());
                downloadView.setCompoundDrawables(null, null, downloadComplete, null);
                downloadView.setText("");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_face_font;
    }

    @Override
    protected FontListPresenter createPresenter() {
        return new FontListPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.font_manager), true);
        // Registering before any download is created lets Aria deliver this activity's task
        // callbacks through the listener proxy.
        Aria.download(this).register();
        Aria.get(this).getDownloadConfig().setConvertSpeed(true);
        // The adapter must exist before loadFonts runs, because showFonts reads adapter.getData().
        initAdapter();
        requestStoragePermission();
        // loadFonts is called without waiting for the result of the permission request.
        presenter.loadFonts();
    }

    @Override
    public void showFonts(List<TypeFaceFont> typeFaceFonts) {
        // The whole list is replaced, and the diff against the current rows decides which rows are
        // redrawn.
        List<TypeFaceFont> oldDataList = adapter.getData();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DownLoadDiffUtilCallback(oldDataList, typeFaceFonts));
        adapter.setNewDiffData(diffResult, typeFaceFonts);
    }

    protected void updateProgress(DownloadTask task) {

        List<TypeFaceFont> oldDataList = adapter.getData();
        List<TypeFaceFont> newDataList = new ArrayList<>();
        // Every row is cloned, but only a row whose download URL equals the task key gets the new
        // percent and status 1; for example, a task.getPercent() of 42 gives "42%".
        for (TypeFaceFont typeFaceFont : oldDataList) {
            TypeFaceFont clone = typeFaceFont.clone();
            newDataList.add(clone);
            if (clone.getDownLoadUrl().equals(task.getKey())) {
                clone.setDownPercent(task.getPercent() + "%");
                clone.setDownStatus(1);
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DownLoadDiffUtilCallback(oldDataList, newDataList));
        adapter.setNewDiffData(diffResult, newDataList);
    }

    void onDownloadComplete(DownloadTask task) {
        List<TypeFaceFont> oldDataList = adapter.getData();
        List<TypeFaceFont> newDataList = new ArrayList<>();
        for (TypeFaceFont typeFaceFont : oldDataList) {
            TypeFaceFont clone = typeFaceFont.clone();
            newDataList.add(clone);
            if (clone.getDownLoadUrl().equals(task.getKey())) {
                clone.setDownPercent(task.getPercent() + "%");
                clone.setDownStatus(2);
                // The record is saved inside the loop, once for each row whose URL matches the
                // task.
                saveFontRecord(task);
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DownLoadDiffUtilCallback(oldDataList, newDataList));
        adapter.setNewDiffData(diffResult, newDataList);
    }

    void onDownloadFailed(DownloadTask task) {
        List<TypeFaceFont> oldDataList = adapter.getData();
        List<TypeFaceFont> newDataList = new ArrayList<>();
        for (TypeFaceFont typeFaceFont : oldDataList) {
            TypeFaceFont clone = typeFaceFont.clone();
            // Only this callback skips rows whose clone is null.
            if (clone != null) {
                newDataList.add(clone);
                if (clone.getDownLoadUrl().equals(task.getKey())) {
                    // The status goes back to 0 so the row can be tapped to download again, and
                    // its percent text is left as it was.
                    clone.setDownStatus(0);
                }
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DownLoadDiffUtilCallback(oldDataList, newDataList));
        adapter.setNewDiffData(diffResult, newDataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the tasks and unregistering here keeps later Aria callbacks from reaching this
        // destroyed activity through the proxy.
        Aria.download(this).stopAllTask();
        Aria.download(this).unRegister();
    }
}
