/*
 * Loads label templates stored as .txt JSON files under the app's external files directory, in a
 * subdirectory chosen by a type number, and deletes local files by path. loadLocalTemplates runs
 * readLocalTemplates on an RxJava io thread and delivers the parsed list to the attached view on
 * the main thread, and deleteLocalFiles does its deletes the same way. Every view callback first
 * checks isViewAttached, so a result that arrives after the view has detached is dropped.
 */
package app.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.talratra.print.label.entity.TemplateEntity;
import com.talratra.print.label.utils.LocalFileUtils;

import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.TemplateDetailView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class LocalTemplatePresenter extends BasePresenter<TemplateDetailView> {

    /**
     * Used only to resolve the app-specific external files directory that holds the templates.
     */
    private Context context;

    public LocalTemplatePresenter(Context context, @Nullable TemplateDetailView view) {
        super(view);
        this.context = context;
    }

    /**
     * The view sees showLoading on subscribe, then showLocalTemplates with the list, then
     * hideLoading when the stream completes.
     */
    public void loadLocalTemplates(final int type) {
        Observable.create(new ObservableOnSubscribe<List<TemplateEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TemplateEntity>> e) {
                // All file work happens inside subscribe, so subscribeOn(Schedulers.io()) keeps
                // the directory listing, reads and parsing off the main thread.
                readLocalTemplates(type, e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TemplateEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(List<TemplateEntity> templateEntities) {
                        if (isViewAttached()) {
                            getView().showLocalTemplates(templateEntities);
                        }

                    }

                    // Reached when readLocalTemplates throws outside its per-file try, for example
                    // while resolving the directory. Rx delivers either onError or onComplete, not
                    // both, so on this path the view gets onLoadStart instead of hideLoading.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onLoadStart();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });
    }


    private void readLocalTemplates(final int type, ObservableEmitter<List<TemplateEntity>> e) {
        // The root directory is created if it is missing. The per-type subdirectory under it is
        // not created here.
        String localTemplatePath = context.getExternalFilesDir(LocalFileUtils.parentDirName).getAbsolutePath();
        FileUtils.createOrExistsDir((localTemplatePath));
        String localTemplateTypePath = localTemplatePath + File.separator + LocalFileUtils.getLocalTypeDirName(type);

        File directory = new File(localTemplateTypePath);
        // File.listFiles returns null when the type directory does not exist, and that case is
        // handled below as an empty result.
        File[] templateFiles = directory.listFiles(file -> isTemplateFile(file));
        List<TemplateEntity> localTemplates = new ArrayList<TemplateEntity>();
        if (templateFiles != null) {
            for (File file : templateFiles) {
                String templateContent = FileIOUtils.readFile2String(file);
                try {
                    // A file that does not parse is left out of the result and handed to FileUtils.delete.
                    TemplateEntity tmpTemplate = new Gson().fromJson(templateContent, TemplateEntity.class);
                    // Gson returns null for empty content. Such a file is skipped but not deleted,
                    // unlike a file whose content fails to parse.
                    if (tmpTemplate != null) {
                        localTemplates.add(tmpTemplate);
                    }
                } catch (Exception e1) {
                    FileUtils.delete(file);
                }
            }
        }
        // Exactly one list is emitted, followed by completion. Example: a directory holding valid
        // a.txt, malformed b.txt and c.png emits a one-element list, deletes b.txt and ignores
        // c.png.
        if (!e.isDisposed()) {
            e.onNext(localTemplates);
            e.onComplete();
        }
    }

    /**
     * Each path goes to FileUtils.delete. The view then receives onEmpty, or onLoadFinish on error.
     */
    public void deleteLocalFiles(final List<String> paths) {
        // Deletion runs on an io thread. The result reaches the view on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                // An empty list deletes nothing and still signals onEmpty. A null list throws
                // here, which leads to onError.
                for (String s : paths) {
                    FileUtils.delete(s);
                }
                if (!e.isDisposed()) {
                    // The empty string only signals that the loop finished. onNext never reads its
                    // value.
                    e.onNext("");
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // No loading indicator is shown for deletion.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String templateEntities) {
                        if (isViewAttached()) {
                            getView().onEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onLoadFinish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 判断是否为模板文件
    private static boolean isTemplateFile(File file) {
        // The match is case-sensitive and checks only the suffix, so "a.txt" passes while "a.TXT"
        // and "a.json" are rejected.
        if (file.getName().endsWith(".txt")) {
            return true;
        }

        return false;
    }
}
