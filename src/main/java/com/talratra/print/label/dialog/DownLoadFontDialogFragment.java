/*
 * Downloads a set of font files as one group, showing progress, and records the files in the font
 * database. onViewCreated registers with the Aria download manager and then asks for storage
 * permission. When permission is granted, loadFontList fetches font metadata for the given name
 * keys and startDownload builds the group. Progress, completion and failure then reach the handle
 * methods through the listener proxy. On completion, saveFontFiles reads the font list back from
 * the task's extend field, replaces database rows by font name and then closes through
 * finishDialog. Success, failure, denied permission and the confirm button all close through
 * finishDialog, so the caller sees onFinish in each of these cases.
 */
package com.talratra.print.label.dialog;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadGroupTask;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.warkiz.widget.IndicatorSeekBar;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.talratra.print.label.mvp.repository.TypeFaceFontRepository;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DownLoadFontDialogFragment  extends DialogFragment implements View.OnClickListener {

    private TextView statusText;
    private IndicatorSeekBar progressBar;
    private TextView sureText;
    private TextView cancelText;
    /**
     * Created in onViewCreated; loadFontList dereferences it, so it must exist before a permission
     * grant can call loadFontList.
     */
    TypeFaceFontRepository fontRepository;

    /**
     * Replaced in onViewCreated by the argument list, which may be null; loadFontList substitutes
     * an empty list in that case.
     */
    private ArrayList<String> fontNameKeyList = new ArrayList<>();

    private OnDownloadListener listener;
    /**
     * Kept from onSubscribe so that onDestroy can dispose a font-list request that is still in
     * flight.
     */
    private Disposable fontListRequest;

    /**
     * Both values go into the arguments bundle so they survive fragment re-creation;
     * fontNameKeyList is what selects the fonts to download.
     */
    public static DownLoadFontDialogFragment newInstance(String text, ArrayList<String> fontNameKeyList) {
        Bundle bundle = new Bundle();
        DownLoadFontDialogFragment dialogFragment = new DownLoadFontDialogFragment();
        bundle.putString("text", text);
        bundle.putStringArrayList("fontNameKeyList", fontNameKeyList);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // The confirm button reports onFinish and the cancel button reports onCancel. Both dismiss
        // with state loss allowed, so a click that arrives after the state is saved does not
        // throw.
        switch (v.getId()) {
            case R.id.tvSure:
                finishDialog();
                break;
            case R.id.tvCancel:
                if (null != listener) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before inflating, because window features must be set
        // before content is added.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_down_font, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the group tasks this fragment started and unregisters it, so the manager stops
        // delivering callbacks to it.
        Aria.download(this).removeAllTask(false);
        Aria.download(this).unRegister();
        if (fontListRequest != null) {
            fontListRequest.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fontRepository = new TypeFaceFontRepository();
        // Registration comes before the permission request below, which can lead to startDownload;
        // events for the group are delivered through the listener proxy to the handle methods.
        Aria.download(this).register();
        Aria.get(getContext()).getDownloadConfig().setConvertSpeed(true);
        statusText = (TextView) view.findViewById(R.id.tvShowText);
        sureText = (TextView) view.findViewById(R.id.tvSure);
        cancelText = (TextView) view.findViewById(R.id.tvCancel);
        progressBar = (IndicatorSeekBar) view.findViewById(R.id.downLoadSeekBar);
        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        String text = getArguments().getString("text", "");

        // Read before the permission request, whose grant callback passes this list to
        // loadFontList. The views are bound above first because the download callbacks update
        // them.
        fontNameKeyList = getArguments().getStringArrayList("fontNameKeyList");
        // 先去读取存储权限
        requestStoragePermission();
    }

    /**
     * Builds two parallel lists, download URLs and target file names at the same index. An entry
     * is included only if it has a URL and its file name resolves inside the download directory.
     * The method then deletes old copies of the files and creates the group. The whole list,
     * including skipped entries, is stored as JSON in the extend field so that saveFontFiles can
     * map each finished URL back to its font.
     */
    private void startDownload(List<TypeFaceFont> list) {
        // App-specific external storage under a download subdirectory; each target path is this
        // directory plus the font's file name.
        String dirPath = getContext().getExternalFilesDir("download").getAbsolutePath();

        List<String> urls = new ArrayList<>();
        List<String> subFileName = new ArrayList<>();
        for (TypeFaceFont typeFaceFont : list) {
            if (typeFaceFont == null || TextUtils.isEmpty(typeFaceFont.getDownLoadUrl())) {
                continue;
            }
            String filePath = String.format("%s%s%s", dirPath, File.separator, typeFaceFont.getFileName());
            // A file name such as ../x.ttf resolves outside dirPath, so the entry is skipped and
            // its URL is never downloaded.
            if (!isInDirectory(dirPath, filePath)) {
                continue;
            }
            urls.add(typeFaceFont.getDownLoadUrl());
            subFileName.add(typeFaceFont.getFileName());
        }

        // Ensures the directory exists before the group is told to write into it.
        FileUtils.createOrExistsDir(dirPath);

        // 删除已存在的同名文件
        for (TypeFaceFont typeFaceFont : list) {
            // Unlike the first loop, this one does not skip entries without a URL, so such an
            // entry's existing file is also deleted.
            if (typeFaceFont == null) {
                continue;
            }
            String path = String.format("%s%s%s", dirPath, File.separator, typeFaceFont.getFileName());
            if (!isInDirectory(dirPath, path)) {
                continue;
            }
            File file = new File(path);
            if (FileUtils.isFileExists(file)) {
                FileUtils.delete(path);
            }
        }

        // Sub-file names line up with the URLs by index; the extend field carries the full font
        // list to the completion callback.
        Aria.download(this).loadGroup(urls).setDirPath(dirPath).setSubFileName(subFileName).setExtendField(GsonUtils.toJson(list))
                .unknownSize().ignoreCheckPermissions().create();
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, and requires the
     * target to start with the base plus a separator. Example: base /a/download with name ../f.ttf
     * gives /a/f.ttf, which fails, while f.ttf gives /a/download/f.ttf, which passes. The trailing
     * separator stops a sibling such as /a/downloads from matching. An IOException during
     * resolution counts as outside.
     */
    private static boolean isInDirectory(String dirPath, String path) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns this so the listener can be chained after newInstance.
     */
    public DownLoadFontDialogFragment setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shared exit for success, download failure, denied permission and the confirm button: reports
     * onFinish, then dismisses.
     */
    private void finishDialog() {
        if (null != listener) {
            listener.onFinish();
        }
        dismissAllowingStateLoss();
    }

    /*获取权限*/
    private void requestStoragePermission() {
        // Up to API 32 the whole storage group is requested; on newer versions only the write
        // permission is requested. Either grant leads to loadFontList. Either denial shows a hint
        // and closes through finishDialog, which reports onFinish rather than onCancel.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Use Group Permission
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            loadFontList(fontNameKeyList);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean permanentlyDenied) {
                            ToastUtils.showShort(R.string.storage_suggest_info); // 提示
                            finishDialog(); // 退出Dialog
                        }
                    });
        } else {
            // Use single Permission
            XXPermissions.with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            LogUtils.i("onGranted:" + grantedPermissions);
                            loadFontList(fontNameKeyList);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean permanentlyDenied) {
                            ToastUtils.showShort(R.string.storage_suggest_info); // 提示
                            finishDialog(); // 退出Dialog
                        }
                    });
        }
    }

    /**
     * A null key list is sent as an empty one. The result is delivered on the main thread. A
     * response with isSuccess true starts the download, while an unsuccessful response or a
     * request error closes the dialog.
     */
    private void loadFontList(List<String> fontKeyNameList) {
        if (null == fontKeyNameList) {
            fontKeyNameList = new ArrayList<>();
        }

        fontRepository.getTypeFaceFontListByFontName(fontKeyNameList)
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new HttpResultSubscriber<TypeFaceFontListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        fontListRequest = d;
                    }

                    @Override
                    protected void doSuccess(TypeFaceFontListEntity typeFaceFontListEntity) {
                        if (typeFaceFontListEntity.isSuccess()) {
                            List<TypeFaceFont> list = typeFaceFontListEntity.getList();
                            startDownload(list);
                        } else {
                            finishDialog();
                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        super.doErrorAndFail();
                        finishDialog();
                    }
                });
    }

    /**
     * The group task's percent is shown both as text, for example 42%, and as the seek bar's
     * progress.
     */
    protected void handleTaskRunning(DownloadGroupTask task) {
        LogUtils.i("running:" + task.getPercent());
        statusText.setText(task.getPercent() + "%");
        progressBar.setProgress(task.getPercent());
    }

    /**
     * The bar is set to 100 whatever percent is reported. The dialog closes later, when the
     * database write in saveFontFiles completes or fails.
     */
    void handleTaskComplete(DownloadGroupTask task) {
        LogUtils.i("taskComplete:" + task.getPercent());
        // 这里存入数据库
        saveFontFiles(task);
        statusText.setText("下载完成:" + task.getPercent() + "%");
        progressBar.setProgress(100);
    }

    /**
     * A failed group closes the dialog at once and reports onFinish, the same as a success.
     */
    void handleTaskFail(DownloadGroupTask task) {
        LogUtils.i("taskFail:" + task.getPercent());
        statusText.setText("下载失败:");
        finishDialog();
    }

    /*保存字体文件到数据库*/
    private void saveFontFiles(DownloadGroupTask task) {
        List<String> delFontName = new ArrayList<>();
        List<FontFileEntity> addFontEntityList = new ArrayList<>();
        Type listType = new TypeToken<List<TypeFaceFont>>() {
        }.getType();
        List<TypeFaceFont> typeFaceFonts = GsonUtils.fromJson(task.getExtendField(), listType);

        if (null != task.getEntity() && null != task.getEntity().getSubEntities() && task.getEntity().getSubEntities().size() > 0) {
            for (DownloadEntity downloadEntity : task.getEntity().getSubEntities()) {
                String downloadUrl = downloadEntity.getKey();
                // 根据url查询集合中是否有对应数据
                for (int i = 0; i < typeFaceFonts.size(); i++) {
                    TypeFaceFont fontEntity = typeFaceFonts.get(i);
                    if (fontEntity != null && downloadUrl.equals(fontEntity.getDownLoadUrl())) {
                        delFontName.add(fontEntity.getFontName());
                        addFontEntityList.add(FontFileEntity.create(fontEntity, downloadEntity.getFilePath()));
                        // Stops at the first match, so if two fonts share a URL only the earlier
                        // one gets a row.
                        break;
                    }
                }
            }

            String[] delFontNames = delFontName.toArray(new String[delFontName.size()]);
            FontFileEntity[] addFontEntity = addFontEntityList.toArray(new FontFileEntity[addFontEntityList.size()]);

            PrintDataBaseUtils.getFontFileDao().delete(delFontNames)
                    .andThen(PrintDataBaseUtils.getFontFileDao().insert(addFontEntity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            finishDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            finishDialog();
                        }
                    });
        }
    }

    /**
     * onFinish covers every close except the cancel button, which is the only path that reports
     * onCancel.
     */
    public interface OnDownloadListener {
        void onFinish();

        void onCancel();
    }
}
