/*
 * Prepares background images and saves label templates, first to the local database and then to
 * the server. processImage runs one picture through compression, grey-to-binary conversion and a
 * local save, and returns the saved path to the view. saveTemplate builds a Template from the
 * print data, saves its preview image locally and inserts the row through the template DAO; only
 * after that insert completes does it start the server upload. A successful upload writes the row
 * again with the server id and status 2, and the view gets the local id through setStartTime and
 * the server id through setEndTime.
 */
package app.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.label.api.UploadApi;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.RxLuBanUtils;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SnowflakeIdUtils;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.disposables.Disposable;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.ConfigView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public class TemplateSavePresenter extends BasePresenter<ConfigView> {


    private Context context;

    UploadApi templateModel;

    public TemplateSavePresenter(Context context, @Nullable ConfigView view) {
        super(view);
        this.context = context;
        templateModel = new UploadApi();
    }

    /**
     * content is treated as a file path. The single file is wrapped in a list for
     * getLubanRxFilePath, and each emitted path is binarized and saved under the name localPic.
     */
    public void processImage(String content) {

        List<File> fileList = new ArrayList<>();
        File file = new File(content);
        fileList.add(file);

        RxLuBanUtils.getLubanRxFilePath(fileList).flatMap(new Function<String, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(String path) {
                return RxLuBanUtils.getGray2BinaryRx(path);
            }
        }).flatMap(new Function<Bitmap, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Bitmap bitmap) {
                return RxTemplateSaveUtils.saveImageToLocal("localPic", bitmap);
            }
        }).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    protected void doSuccess(String path) {
                        if (isViewAttached()) {
                            getView().showMessage(path);
                        }
                    }
                });
    }

    /**
     * startTime fills the template's id until the server assigns one. templateId is the local id,
     * where 0 marks a template not yet saved locally, and the content field holds the print data
     * as Base64 from AllPrintData.
     */
    public void saveTemplate(Long startTime, Long templateId, String name, AllPrintData allPrintData, Bitmap imageBitamp, String backgroundImagePath) {
        ///先保存数据库
        final Template template = new Template();
        template.setLocalId(templateId);
        template.setBackground(backgroundImagePath);
        template.setId(startTime);
        template.setName(name);
        template.setTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
        template.setContent(allPrintData.getContentBase64());
        // A local id of 0 gets status 0 and a fresh id from SnowflakeIdUtils; any other id keeps
        // its value and gets status 1. For example, templateId 0 becomes status 0 with a new id,
        // while templateId 42 stays 42 with status 1.
        if (template.getLocalId() == 0) {
            //保存到本地
            template.setStatus(0);
            template.setLocalId(SnowflakeIdUtils.getInstance().nextId());
        } else {
            template.setStatus(1);
        }
        // The preview image is saved under the template's name first, because its path must be set
        // on the template before the database insert.
        RxTemplateSaveUtils.saveImageToLocal(template.getName(), imageBitamp)
                .flatMapCompletable(new Function<String, CompletableSource>() {
                    @Override
                    public CompletableSource apply(String localPath) {
                        template.setPicture(localPath);
                        // uuid is read from the stored login user, so a saved login is needed at
                        // this point.
                        template.setUuid(SpHelper.getInstance().getLoginUserEntity().getUuid());
                        return PrintDataBaseUtils.getTemplateDao().insert(template).subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown by hand here, since this chain does not use the loading
                        // transformer.
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().setStartTime(template.getLocalId());
                        }
                        // The refresh event and the toast go out regardless of whether the view is
                        // attached.
                        EventBus.getDefault().post(new HomePageRefreshEvent());
                        ToastUtils.showShort(R.string.save_local_suceess);
                        // The upload starts only after the local insert completes, and its outcome
                        // does not change the local-save message already shown.
                        RxTemplateSaveUtils.uploadImageToServiceRx(template, allPrintData).subscribe(new HttpResultSubscriber<SaveTemplateData>(false) {
                            @Override
                            protected void doSuccess(SaveTemplateData data) {
                                template.setUuid(SpHelper.getInstance().getLoginUserEntity().getUuid());
                                template.setId(data.getId());
                                template.setStatus(2);
                                // The row is inserted again with status 2 and the server id. This
                                // insert is fired without being observed, so its failure reaches
                                // no callback here.
                                PrintDataBaseUtils.getTemplateDao().insert(template).subscribeOn(Schedulers.io()).subscribe();
                                if (isViewAttached()) {
                                    getView().setEndTime(data.getId());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed image save or insert hides loading and toasts the exception
                        // text, but only while the view is attached.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            ToastUtils.showShort(e.toString());
                        }
                    }
                });
    }

}
