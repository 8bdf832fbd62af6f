package app.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.i_2;
import com.blankj.utilcode.util.j_2;
import com.google.gson.Gson;
import com.talratra.print.label.entity.TemplateEntity;
import com.talratra.print.label.utils.LocalFileUtils;

import base.BasePresenter;
import label.contract.TemplateDetailView;
import d3.l_2;
import d3.m_2;
import d3.n_2;
import d3.q_2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes template files under the app's external files folder.
 */
public class LocalTemplatePresenter extends BasePresenter<TemplateDetailView> {

    private Context context;

    public LocalTemplatePresenter(Context context, @Nullable TemplateDetailView view) {
        super(view);
        this.context = context;
    }

    /**
     * Parses every .txt template of the given type and shows the list. On error the view receives
     * onLoadStart.
     */
    public void loadLocalTemplates(final int type) {
        l_2.d(new n_2<List<TemplateEntity>>() {
            @Override
            public void subscribe(m_2<List<TemplateEntity>> e) {
                readLocalTemplates(type, e);
            }
        }).L(m3.a_2.c())
                .B(f3.a_2.a())
                .a(new q_2<List<TemplateEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getView().onSubscribed();
                        }
                    }

                    @Override
                    public void onNext(List<TemplateEntity> templateEntities) {
                        if (isViewAttached()) {
                            getView().showLocalTemplates(templateEntities);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onLoadStart();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onLoadComplete();
                        }
                    }
                });
    }


    private void readLocalTemplates(final int type, m_2<List<TemplateEntity>> e) {
        String localTemplatePath = context.getExternalFilesDir(LocalFileUtils.parentDirName).getAbsolutePath();
        j_2.b((localTemplatePath));
        // Each type has its own subfolder, named by LocalFileUtils.getLocalTypeDirName.
        String localTemplateTypePath = localTemplatePath + File.separator + LocalFileUtils.getLocalTypeDirName(type);

        File directory = new File(localTemplateTypePath);
        // listFiles returns null when the folder is missing or unreadable. An empty list is then
        // emitted.
        File[] templateFiles = directory.listFiles(file -> isTemplateFile(file));
        List<TemplateEntity> localTemplates = new ArrayList<TemplateEntity>();
        if (templateFiles != null) {
            for (File file : templateFiles) {
                String templateContent = i_2.c(file);
                try {
                    // A file that does not parse is left out of the result and handed to j_2.d.
                    TemplateEntity tmpTemplate = new Gson().h(templateContent, TemplateEntity.class);
                    localTemplates.add(tmpTemplate);
                } catch (Exception e1) {
                    j_2.d(file);
                }
            }
        }
        if (!e.isDisposed()) {
            e.onNext(localTemplates);
            e.onComplete();
        }
    }

    /**
     * Each path goes to j_2.e. The view then receives onEmpty, or onLoadFinish on error.
     */
    public void deleteLocalFiles(final List<String> paths) {
        l_2.d(new n_2<String>() {
            @Override
            public void subscribe(m_2<String> e) {
                for (String s : paths) {
                    j_2.e(s);
                }
                if (!e.isDisposed()) {
                    e.onNext("");
                    e.onComplete();
                }
            }
        }).L(m3.a_2.c())
                .B(f3.a_2.a())
                .a(new q_2<String>() {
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
        // Only the name suffix is checked, and case counts, so ".TXT" files are skipped.
        if (file.getName().endsWith(".txt")) {
            return true;
        }

        return false;
    }
}
