/*
 * Keeps the on-device template table in step with the server for the logged-in user. Each method
 * starts its own RxJava chain and returns at once, and no caller is told the outcome.
 * insertTempleFromService fetches the server list and merges it into the local table through the
 * DAO's updateNew. deleteTempleFromLocal sends locally listed deletions to the server and then
 * drops those rows. uploadTemplateFromLocal hands each template needing an update to
 * RxTemplateSaveUtils. All three read the user's uuid from SpHelper and fall back to an empty
 * string when there is no user or uuid.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.repository.EditTemplateRepository;
import com.talratra.print.label.mvp.repository.HomePageRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * 同步本地模板数据
 */
public class LocalServiceTemplePresenter {

    /**
     * Source of the server template list and of the batch delete call used below.
     */
    HomePageRepository mRepository = new HomePageRepository();
    EditTemplateRepository mTemplateRepository = new EditTemplateRepository();


    /**
     * 同步服务器的模板信息到本地
     */
    public void insertTempleFromService() {
        // Without a logged-in user there is no owner to file the server templates under, so the
        // sync is skipped and only logged.
        if (SpHelper.getInstance().getLoginUserEntity() == null) {
            LogUtils.e("insertTempleFromService", "no login cannot update templeData");
            return;
        }
        // The server response is mapped into a second observable, so the database write runs on an
        // io thread.
        mRepository.getTemplateList().flatMap(new Function<HttpResult<ListPtemplateEntity>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
            @Override
            public ObservableSource<HttpResult<ListPtemplateEntity>> apply(HttpResult<ListPtemplateEntity> entity) throws Exception {
                return Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                        try {
                            if (!emitter.isDisposed()) {
                                // The user is read again because this runs asynchronously after
                                // the check above; a missing user or uuid becomes an empty owner
                                // id.
                                UserEntity user = SpHelper.getInstance().getLoginUserEntity();
                                String userId = "";
                                if (user != null) {
                                    userId = user.getUuid();
                                }
                                if (TextUtils.isEmpty(userId)) {
                                    userId = "";
                                }
                                // The server templates are written under the owner id, and the
                                // list updateNew returns is what flows on.
                                List<Template> list = PrintDataBaseUtils.getTemplateDao().updateNew(entity.getData().getTemplates(), userId);
                                emitter.onNext(list);
                            }
                        } catch (Exception e) {
                            if (!emitter.isDisposed()) {
                                // Any exception from reading the response or writing the rows is
                                // wrapped and sent downstream as an error.
                                emitter.onError(new Throwable(e));
                            }
                        } finally {
                            if (!emitter.isDisposed()) {
                                // After onError the emitter reports itself disposed, so completion
                                // is only sent on the success path.
                                emitter.onComplete();
                            }
                        }
                    }
                }).flatMap(new Function<List<Template>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<ListPtemplateEntity>> apply(List<Template> templates) throws Exception {
                        // Sorts in place by Template's natural ordering, then wraps the list as a
                        // success result so the inner chain matches the
                        // HttpResult<ListPtemplateEntity> type of the outer flatMap.
                        Collections.sort(templates);
                        return Observable.just(HttpResult.createSuccessData(templates));
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).subscribe(new Observer<HttpResult<ListPtemplateEntity>>() {
            // Every callback is empty and the Disposable is not kept, so the sync is
            // fire-and-forget and cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ListPtemplateEntity> listPtemplateEntityHttpResult) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除本地数据库中指定状态的数据
     */
    public void deleteTempleFromLocal() {
        // Unlike insertTempleFromService, a missing user does not stop this method; the query
        // simply runs with an empty owner id.
        UserEntity user = SpHelper.getInstance().getLoginUserEntity();
        String userId = "";
        if (user != null) {
            userId = user.getUuid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        // The DAO hands back, as a Single, this owner's rows named by getDeleteTemplateList.
        PrintDataBaseUtils.getTemplateDao()
                .getDeleteTemplateList(userId)
                .flatMap(templates -> {
                    // A null or empty list makes no server call; the list is still passed on
                    // unchanged.
                    if (templates != null && templates.size() > 0) {
                        // The server delete is a separate subscription started inside flatMap, so
                        // the outer Single finishes without waiting for it.
                        mRepository.deleteTemplateList(templates)
                                .compose(RxTransformers.ioToMainScheduler())
                                .subscribe(new AbstractObserver<ApiResult>(false) {
                                    @Override
                                    protected void doSuccess(ApiResult data) {
                                        // Local rows are removed only after the server accepts the
                                        // batch, keyed by local id; for three templates this fills
                                        // a three-element array with their getLocalId values.
                                        long[] idList = new long[templates.size()];
                                        for (int i = 0; i < templates.size(); i++) {
                                            idList[i] = templates.get(i).getLocalId();
                                        }
                                        // ioToMainScheduler delivers doSuccess on the main thread,
                                        // so the Completable delete is moved back to an io thread.
                                        PrintDataBaseUtils.getTemplateDao()
                                                .delete(idList)
                                                .subscribeOn(Schedulers.io())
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

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the rows stay in the database, so the next
                                        // call sends them to the server again.
                                        super.onError(e);
                                    }
                                });
                    }
                    // Single.just satisfies flatMap's return type; nothing downstream uses the
                    // value.
                    return Single.just(templates);
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 处理需要更新的数据
     */
    public void uploadTemplateFromLocal() {
        // Same owner-id fallback as the other methods: no user or no uuid gives an empty string.
        UserEntity user = SpHelper.getInstance().getLoginUserEntity();
        String userId = "";
        if (user != null) {
            userId = user.getUuid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        // The DAO query for this owner's templates needing an update runs on an io thread.
        PrintDataBaseUtils.getTemplateDao()
                .getTemplateNeedUpdateList(userId)
                .flatMap(templates -> {
                    for (Template template : templates) {
                        // Each template is passed with its full print data; an exception here ends
                        // the loop and fails the Single, and an empty list does nothing.
                        RxTemplateSaveUtils.uploadImageToService(template, template.getAllPrintData());
                    }
                    return Single.just(templates);
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
