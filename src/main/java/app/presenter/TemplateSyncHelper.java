/*
 * Keeps the local template database in step with the server for the logged-in user, who is
 * identified by the uuid stored in SpHelper. syncDeletedTemplates sends locally deleted templates
 * to the server and then removes their rows. uploadUpdatedTemplates passes each template flagged
 * for update to RxTemplateSaveUtils.uploadImageToService. syncTemplatesFromService pulls the
 * server list and merges it through updateNew. Each of the three public methods starts its own
 * chain and ignores its result, and no view is involved.
 */
package app.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SpHelper;

import app.label.api.TemplateApi;
import app.label.api.UploadApi;
import api.ApiResult;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class TemplateSyncHelper {

    /**
     * Used for the server-side delete and for listing templates.
     */
    TemplateApi templateApi = new TemplateApi();
    UploadApi apiService = new UploadApi();


    /**
     * Returns Single.just(templates) immediately without waiting for the server call. The flatMap
     * in syncDeletedTemplates therefore finishes as soon as the request has been started.
     */
    private SingleSource deleteTemplates(final List templates) {
        // A null or empty list sends no request and is passed straight through.
        if (templates != null && templates.size() > 0) {
            templateApi.deleteTemplates(templates).compose(RxTransformers.ioToMainScheduler())
                    .subscribe(new HttpResultSubscriber<ApiResult>(false) {
                        @Override
                        protected void doSuccess(ApiResult data) {
                            // Local ids are collected only after the server confirms. Example:
                            // templates with local ids 4, 7 and 9 become {4, 7, 9}. If the server
                            // call fails, the rows stay in the database.
                            long[] ids = new long[templates.size()];
                            for (int j = 0; j < templates.size(); j++) {
                                ids[j] = ((Template) templates.get(j)).getLocalId();
                            }

                            // The row deletion runs on an io thread. All of its completion and
                            // error signals are ignored.
                            PrintDataBaseUtils.getTemplateDao()
                                    .delete(ids)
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
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
        return Single.just(templates);
    }

    /**
     * Starts an upload for each template in list order, on whatever thread the calling chain uses,
     * then passes the same list on.
     */
    private static SingleSource uploadTemplates(final List list) {
        for (int i = 0; i < list.size(); i++) {
            Template template = (Template) list.get(i);
            RxTemplateSaveUtils.uploadImageToService(template, template.getAllPrintData());
        }
        return Single.just(list);
    }

    /*
     * sync deleted templates to service.
     * */
    public void syncDeletedTemplates() {
        // The uuid of the saved login user is used as the token. With no saved user the token is
        // "".
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String userToken = "";
        if (userEntity != null) {
            userToken = userEntity.getUuid();
        }

        // Also turns a null uuid into "", so the DAO query always receives a non-null token.
        final String finalTemplateToken = !TextUtils.isEmpty(userToken) ? userToken : "";

        // The DAO result feeds deleteTemplates, and subscribeOn(Schedulers.io()) runs the query
        // off the calling thread.
        PrintDataBaseUtils.getTemplateDao().getDeleteTemplateList(finalTemplateToken)
                .flatMap(list -> deleteTemplates(list)).subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void syncTemplatesFromService() {
        UserEntity loginEntity = SpHelper.getInstance().getLoginUserEntity();
        // Unlike the other two sync methods, this one does nothing without a logged-in user. The
        // others fall back to an empty token instead.
        if (loginEntity == null) {
            LogUtils.e(("insertTempleFromService"), "no login cannot update templeData");
            return;
        }
        templateApi.listTemplates().flatMap(new Function<HttpResult<ListPtemplateEntity>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {

            @Override
            public ObservableSource<HttpResult<ListPtemplateEntity>> apply(final HttpResult<ListPtemplateEntity> result) {
                // The merge runs inside Observable.create on an io thread. An exception becomes
                // onError, and the finally block completes the emitter only if it is not already
                // disposed.
                return Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Template>> e) {
                        try {
                            if (!e.isDisposed()) {
                                UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
                                String userToken = "";
                                if (userEntity != null) {
                                    userToken = userEntity.getUuid();
                                }

                                userToken = !TextUtils.isEmpty(userToken) ? userToken : "";
                                // updateNew merges the server templates into the database for this
                                // token and returns the templates it reports as changed.
                                List<Template> changeLists = PrintDataBaseUtils.getTemplateDao().updateNew(result.getData().getTemplates(), userToken);
                                e.onNext(changeLists);
                            }
                        } catch (Exception ex) {
                            if (!e.isDisposed()) {
                                e.onError(new Throwable(ex));
                            }
                        } finally {
                            if (!e.isDisposed()) {
                                e.onComplete();
                            }
                        }
                    }
                })
                        .flatMap(new Function<List<Template>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
                            @Override
                            public ObservableSource<HttpResult<ListPtemplateEntity>> apply(List<Template> list) {
                                // Sorts by Template's natural ordering, since Collections.sort
                                // requires Template to be Comparable. The sorted list is then
                                // wrapped as a success HttpResult.
                                Collections.sort(list);
                                return Observable.just(HttpResult.createSuccessData(list));
                            }
                        }).subscribeOn(Schedulers.io());
            }

        }).subscribe(new Observer<HttpResult<ListPtemplateEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ListPtemplateEntity> paListHttpResult) {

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
     * Resolves the token the same way as syncDeletedTemplates and passes it to the DAO query.
     */
    public void uploadUpdatedTemplates() {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String userToken = "";
        if (userEntity != null) {
            userToken = userEntity.getUuid();
        }

        final String finalTemplateToken = !TextUtils.isEmpty(userToken) ? userToken : "";

        // The query and the per-template uploads start on an io thread, and the outcome is not
        // observed.
        PrintDataBaseUtils.getTemplateDao().getTemplateNeedUpdateList(finalTemplateToken)
                .flatMap(list -> uploadTemplates(list)).subscribeOn(Schedulers.io())
                .subscribe();

    }

}
