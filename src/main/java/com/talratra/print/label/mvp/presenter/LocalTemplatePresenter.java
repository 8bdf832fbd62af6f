/*
 * Lists and deletes template files stored as JSON text under the app's external files directory,
 * reporting to an ILocalTemplate view. queryLocalTemplateList reads every .txt file in the folder
 * for a type on an io thread and parses each with Gson into a TemplateEntity. It then delivers the
 * list on the main thread, and delete removes the given paths the same way. Files that fail to
 * parse are deleted during the query. Each view callback checks isViewAttached, so results
 * arriving after the view detaches are dropped.
 */
package com.talratra.print.label.mvp.presenter;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.TemplateEntity;
import com.talratra.print.label.mvp.ILocalTemplate;
import com.talratra.print.label.utils.LocalFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalTemplatePresenter extends BasePresenter<ILocalTemplate.View> implements ILocalTemplate.Presenter {

    /**
     * Needed for getExternalFilesDir and held for the presenter's lifetime.
     */
    private Context mContext;

    public LocalTemplatePresenter(Context mContext, ILocalTemplate.View mView) {
        super(mView);
        this.mContext = mContext;
    }

    @Override
    public void queryLocalTemplateList(int type) {
        Observable.create((ObservableOnSubscribe<List<TemplateEntity>>) emitter -> {
            // Only the parent folder is created; if the type subfolder is missing, listFiles
            // returns null and the query yields an empty list.
            String dirPath = mContext.getExternalFilesDir(LocalFileUtils.parentDirName).getAbsolutePath();
            FileUtils.createOrExistsDir(dirPath);
            dirPath = dirPath + File.separator + LocalFileUtils.getLocalTypeDirName(type);
            File filesList = new File(dirPath);
            // Only names ending in .txt are read; other files are left in place.
            File[] files = filesList.listFiles(file -> {
                if (file.getName().endsWith(".txt")) {
                    return true;
                }
                return false;
            });
            List<TemplateEntity> localList = new ArrayList<>();
            if (files != null) {
                for (File file : files) {
                    String json = FileIOUtils.readFile2String(file);
                    try {
                        // Gson returns null for empty content, and that null is left out.
                        TemplateEntity entity = new Gson().fromJson(json, TemplateEntity.class);
                        if (entity != null) {
                            localList.add(entity);
                        }
                    } catch (Exception e) {
                        // 无法解析的文件直接删除
                        FileUtils.delete(file);
                    }
                }
            }
            // onNext and onComplete go out only while still subscribed; an exception earlier in
            // this block reaches onError instead.
            if (!emitter.isDisposed()) {
                emitter.onNext(localList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TemplateEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator is shown here and hidden in onComplete.
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(List<TemplateEntity> templateEntities) {
                        if (isViewAttached()) {
                            getView().onQueryLocalTemplateListSuccess(templateEntities);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // An exception in the reading step lands here instead of in onNext.
                            getView().onQueryLocalTemplateListFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }
                });
    }

    @Override
    public void delete(List<String> filepathList) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The return value of each delete is not checked, so onDeleteSuccess means the loop
            // ran, not that every file is gone.
            for (String filepath : filepathList) {
                FileUtils.delete(filepath);
            }
            if (!emitter.isDisposed()) {
                // The empty string is only a signal; the view receives no data.
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached()) {
                            getView().onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // Reached only if the deletion step throws.
                            getView().onDeleteFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
