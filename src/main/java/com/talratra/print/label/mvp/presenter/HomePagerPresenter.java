/*
 * Loads the home screen's data: banner ads, templates found by scanned or shared codes, and the
 * locally stored template list, each passed to its own view callback. Ads are fetched from the
 * server and written to the local database; if either step fails, the stored ads are read back
 * instead. Code lookups turn server failure codes into separate outcomes, such as a bind prompt, a
 * scan-to-login key or an expiry toast. The template list load keeps its subscription in a field,
 * so a new call cancels one still running.
 */
package com.talratra.print.label.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.AdDataList;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.PublicCodeData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IHomePage;
import com.talratra.print.label.mvp.repository.HomePageRepository;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class HomePagerPresenter extends BasePresenter<IHomePage.View> implements IHomePage.Presenter {


    private HomePageRepository repository;
    /**
     * Holds the subscription of the latest getTemplateList call. It is set in onSubscribe and
     * disposed when the next call starts.
     */
    private Disposable disposable;

    public HomePagerPresenter(IHomePage.View view) {
        super(view);
        repository = new HomePageRepository();
    }

    @Override
    public void getAdUrlList() {
        repository.getAdUrlList().compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .flatMap(new Function<HttpResult<AdDataList>, ObservableSource<HttpResult<AdDataList>>>() {
                    @Override
                    public ObservableSource<HttpResult<AdDataList>> apply(HttpResult<AdDataList> adDataListHttpResult) throws Exception {
                        // The database write is moved to the io scheduler through subscribeOn, off
                        // the thread that delivered the network result.
                        return Observable.create(new ObservableOnSubscribe<HttpResult<AdDataList>>() {
                            @Override
                            public void subscribe(ObservableEmitter<HttpResult<AdDataList>> emitter) throws Exception {
                                try {
                                    if (!emitter.isDisposed()) {
                                        // 删除 本地旧数据 然后插入新数据
                                        PrintDataBaseUtils.getAdDao().reshData(adDataListHttpResult.getData().getList());
                                        emitter.onNext(adDataListHttpResult);
                                    }
                                } catch (Exception e) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Throwable(e));

                                    }
                                } finally {
                                    // The finally block completes the stream after either onNext
                                    // or onError; because onComplete after an error is ignored, a
                                    // failed write still ends as an error.
                                    if (!emitter.isDisposed()) {
                                        emitter.onComplete();
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResult<AdDataList>>>() {
                    @Override
                    public ObservableSource<? extends HttpResult<AdDataList>> apply(Throwable throwable) throws Exception {
                        // Any error, from the request or from the database write, switches to the
                        // ads already stored locally, so the view can still get the last saved
                        // list.
                        return repository.getDbAdDataList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractObserver<AdDataList>() {
                    @Override
                    protected void doSuccess(AdDataList adDataList) {
                        if (isViewAttached()) {
                            getView().onGetAdUrlList(adDataList.getList());
                        }
                    }
                });
    }

    @Override
    public void getPtemplateByCode(String bindCode) {
        repository.getPtemplateByCode(bindCode).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ListPtemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPtemplateEntity listPtemplateEntity) {
                        if (isViewAttached()) {
                            // Only the first template is used, and a null or empty list gives the
                            // view no callback.
                            if (listPtemplateEntity.getTemplates() != null && listPtemplateEntity.getTemplates().size() > 0) {
                                getView().onGetTemplateByCodeListSuccesss(listPtemplateEntity.getTemplates().get(0), bindCode);
                            }
                        }
                    }

                    @Override
                    protected void doFail(String code, String errorMsg) {
                        // 1 代码没有绑定此App 需要进行绑定
                        if (code.equals("1")) {
                            getView().onGetTemplateByCodeNeedBind(bindCode);
                        } else {
                            ToastUtils.showShort(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void getCtemplateByCode(String code) {
        repository.getCtemplateByCode(code).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<HttpResult<PublicCodeData>>() {
                    @Override
                    protected void doSuccess(HttpResult<PublicCodeData> listHttpResult) {
                        // There are two levels: the outer HttpResult must succeed, then
                        // PublicCodeData's own flag chooses between a template and an error code.
                        if (listHttpResult.isSuccess()) {
                            if (listHttpResult.getData().isSuccess()) {
                                if (isViewAttached()) {
                                    PublicCodeData publicCodeData = listHttpResult.getData();
                                    // The code data is copied field by field into a Template, the
                                    // same mapping used in getTemplateByShareCode.
                                    Template template = new Template();
                                    template.setPicture(publicCodeData.getPicture());
                                    template.setBackground(publicCodeData.getBackground());
                                    template.setContent(publicCodeData.getContent());
                                    template.setName(publicCodeData.getName());
                                    template.setId(publicCodeData.getId());
                                    template.setIs_shop(publicCodeData.getIs_shop());
                                    template.setShop(publicCodeData.getShop());
                                    getView().onGetPublicTemplateSuccess(template);
                                }
                            } else {
                                // 为2 的时候，则为扫码登录的二维码。
                                if (listHttpResult.getData().getErr_code().equals("2")) {
                                    getView().onSweepLoginKeySuccess(listHttpResult.getData().getKey());
                                }
                            }

                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        // Errors that reach doErrorAndFail show the expired-label message.
                        ToastUtils.showShort(R.string.label_Expired);
                    }

                    // This is overridden empty, so business failures here produce no message at
                    // all.
                    @Override
                    protected void doFail(String code, String errorMsg) {
                    }
                });
    }

    @Override
    public void getTemplateByShareCode(String code) {
        repository.getTemplateByShareCode(code).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<PublicCodeData>() {
                    @Override
                    protected void doSuccess(PublicCodeData publicCodeData) {
                        if (isViewAttached()) {
                            Template template = new Template();
                            template.setPicture(publicCodeData.getPicture());
                            template.setBackground(publicCodeData.getBackground());
                            template.setContent(publicCodeData.getContent());
                            template.setName(publicCodeData.getName());
                            template.setId(publicCodeData.getId());
                            template.setIs_shop(publicCodeData.getIs_shop());
                            template.setShop(publicCodeData.getShop());

                            getView().onGetShareTemplate(template);
                        }
                    }

                    @Override
                    protected void doFail(String code, String errorMsg) {
                        // Any failure for a share code shows the expired message, whatever code or
                        // text the server sent.
                        ToastUtils.showShort(R.string.label_Expired);
                    }
                });
    }

    /**
     * 获取首页数据列表
     */
    @Override
    public synchronized void getTemplateList() {
        // The check-and-dispose runs inside the synchronized method. This cancels a load still in
        // progress, so an older result cannot arrive after a newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The list is read from the local database rather than the server, with threading set by
        // ioToMainScheduler.
        repository.getHomePageDbTemplateList()
                .compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView())).subscribe(new AbstractObserver<ListPtemplateEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The subscription is stored when subscribing starts, before any result arrives,
                // so the next call can cancel it.
                disposable = d;
            }

            @Override
            protected void doSuccess(ListPtemplateEntity listPtemplateEntity) {
                if (isViewAttached()) {
                    // Loading is dismissed explicitly before the list is handed to the view.
                    getView().dismissLoading();
                    getView().onGetTemplateListSuccesss(listPtemplateEntity.getTemplates());
                }
            }
        });
    }
}
