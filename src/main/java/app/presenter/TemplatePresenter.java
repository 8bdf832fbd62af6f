/*
 * Backs the template editing and home screens with TemplateApi calls for ads, code lookups and the
 * home template list. Fetched ads are written into the local ad table on an io thread, and any
 * error in that chain switches to model.getLocalAds so the view still gets a list. The code
 * lookups copy PublicCodeData fields into a new Template before passing it to the view.
 * refreshTemplateList keeps the Disposable of its latest request, so starting a new refresh
 * cancels one that is still running.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.AdDataList;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.PublicCodeData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;

import app.label.api.TemplateApi;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.TemplateEditView;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public class TemplatePresenter extends BasePresenter<TemplateEditView> {
    /**
     * A single TemplateApi instance serves every request in this presenter.
     */
    private TemplateApi model = new TemplateApi();

    /**
     * Set in onSubscribe and checked at the start of refreshTemplateList. Both run under the
     * presenter's lock only on the refresh side.
     */
    private Disposable refreshDisposable;


    public TemplatePresenter(@Nullable TemplateEditView view) {
        super(view);
    }

    public void loadAds() {
        model.getAds()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .flatMap(new Function<HttpResult<AdDataList>, ObservableSource<HttpResult<AdDataList>>>() {
                    @Override
                    public ObservableSource<HttpResult<AdDataList>> apply(HttpResult<AdDataList> result) {
                        return Observable.create(new ObservableOnSubscribe<HttpResult<AdDataList>>() {
                            @Override
                            public void subscribe(ObservableEmitter<HttpResult<AdDataList>> e) {
                                // If reshData throws, onError is sent. The emitter then reports
                                // itself disposed, so the finally block skips onComplete. On
                                // success, onNext is followed by onComplete.
                                try {
                                    if (!e.isDisposed()) {
                                        // A response with null data or a null list throws here.
                                        // The error then falls through to the local-ads fallback
                                        // below.
                                        PrintDataBaseUtils.getAdDao().reshData(result.getData().getList());
                                        e.onNext(result);
                                    }
                                } catch (Exception exception) {
                                    if (!e.isDisposed()) {
                                        e.onError(new Throwable(exception));
                                    }
                                } finally {
                                    if (!e.isDisposed()) {
                                        e.onComplete();
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.io());

                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResult<AdDataList>>>() {
                    // Replaces any upstream error, from the request or from the database write,
                    // with model.getLocalAds(). The subscriber then sees cached ads instead of a
                    // failure.
                    @Override
                    public ObservableSource<? extends HttpResult<AdDataList>> apply(Throwable throwable) {
                        return model.getLocalAds();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResultSubscriber<AdDataList>() {
            @Override
            protected void doSuccess(AdDataList data) {
                if (isViewAttached()) {
                    getView().showAds(data.getList());
                }
            }


        });
    }

    public void queryTemplateByCode(String code) {
        model.getCodeTemplate(code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new BaseSubscriber<HttpResult<PublicCodeData>>() {
                    @Override
                    protected void doSuccess(HttpResult<PublicCodeData> data) {
                        // Only the case where both the envelope and the inner data succeed
                        // produces a Template. Inner err_code "2" sends the key to showHint, other
                        // inner codes do nothing, and an envelope failure is silently ignored.
                        if (data.isSuccess()) {
                            if (data.getData().isSuccess()) {
                                if (isViewAttached()) {
                                    PublicCodeData publicCodeData = data.getData();
                                    // The new Template takes only picture, background, content,
                                    // name, id, is_shop and shop from the lookup. Other Template
                                    // fields keep their defaults.
                                    Template template = new Template();
                                    template.setPicture(publicCodeData.getPicture());
                                    template.setBackground(publicCodeData.getBackground());
                                    template.setContent(publicCodeData.getContent());
                                    template.setName(publicCodeData.getName());
                                    template.setId(publicCodeData.getId());
                                    template.setIs_shop(publicCodeData.getIs_shop());
                                    template.setShop(publicCodeData.getShop());
                                    getView().onTemplateSaved(template);
                                }

                            } else {
                                if (data.getData().getErr_code().equals("2")) {
                                    getView().showHint(data.getData().getKey());
                                }
                            }

                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        // Every error or failure shows the expired-label toast. Unlike
                        // LoginPresenter2, this path does not call super.doErrorAndFail.
                        ToastUtils.showShort(R.string.label_Expired);
                    }
                });


    }

    public void previewTemplate(final String code) {
        model.getTemplateByCode(code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ListPtemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPtemplateEntity data) {
                        if (isViewAttached()) {
                            // Only the first template in the response is used, together with the
                            // code that was queried. A null or empty list produces no view call.
                            if (data.getTemplates() != null && data.getTemplates().size() > 0) {
                                getView().onTemplateRenamed(data.getTemplates().get(0), code);
                            }
                        }
                    }

                    @Override
                    protected void doFail(String errCode, String errMsg) {
                        // errCode "1" passes the queried code to showError. Any other failure
                        // shows the server's message as a toast.
                        if (errCode.equals("1")) {
                            getView().showError(code);
                        } else {
                            ToastUtils.showShort(errMsg);
                        }
                    }
                });
    }

    public void fetchPublicTemplate(String code) {
        model.getShareTemplateByCode(code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<PublicCodeData>() {
                    @Override
                    protected void doSuccess(PublicCodeData data) {
                        if (isViewAttached()) {
                            Template template = new Template();
                            template.setPicture(data.getPicture());
                            template.setBackground(data.getBackground());
                            template.setContent(data.getContent());
                            template.setName(data.getName());
                            template.setId(data.getId());
                            template.setIs_shop(data.getIs_shop());
                            template.setShop(data.getShop());
                            // Uses the same field copy as queryTemplateByCode, but sends the
                            // Template to showTemplate instead of onTemplateSaved.
                            getView().showTemplate(template);
                        }
                    }

                    @Override
                    protected void doFail(String errCode, String errMsg) {
                        // Any failure code is shown as the expired-label toast. The server message
                        // is not used.
                        ToastUtils.showShort(R.string.label_Expired);
                    }
                });
    }

    /**
     * synchronized serialises the check-and-dispose of refreshDisposable between concurrent
     * callers.
     */
    public synchronized void refreshTemplateList() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        // ioToMainScheduler is applied before the loading and lifecycle transformers, so those
        // transformers see an already scheduled stream.
        model.getHomeTemplates().compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ListPtemplateEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Storing d lets the next call cancel this request. If two refreshes
                        // overlap, only the later one reaches showTemplateList.
                        refreshDisposable = d;
                    }

                    @Override
                    protected void doSuccess(ListPtemplateEntity data) {
                        if (isViewAttached()) {
                            // Loading ends before the list is shown.
                            getView().hideLoading();
                            getView().showTemplateList(data.getTemplates());
                        }
                    }
                });
    }
}
