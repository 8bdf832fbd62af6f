/*
 * Turns the label screen's requests into reactive pipelines against either the local template
 * database or HomePageRepository, and reports each result through an IMyLabel.View callback. Most
 * pipelines add the loading and bind-until-destroy transformers from RxTransformers. Each success
 * handler checks isViewAttached before touching the view, so a result that arrives after the view
 * detaches is dropped. Deleting templates happens in two stages: the templates are first marked
 * deleted in the local database, and the remote delete request is sent only after that write
 * completes. Listing, moving, creating and deleting categories go straight to the repository, and
 * their failures are shown as toasts.
 */
package com.talratra.print.label.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IMyLabel;
import com.talratra.print.label.mvp.repository.HomePageRepository;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyLabelPresenter extends BasePresenter<IMyLabel.View> implements IMyLabel.Presenter {

    /**
     * Created once in the constructor and shared by every remote call and by the local template
     * listing.
     */
    private HomePageRepository repository;

    public MyLabelPresenter(IMyLabel.View view) {
        super(view);
        repository = new HomePageRepository();
    }

    /**
     * Searches local templates for word, limited to the logged-in user's uuid. When no user is
     * logged in, uuid is passed as an empty string rather than null.
     */
    @Override
    public void getTemplateListByWord(String word) {
        // 获取本地模版
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = "";
        if (loginUserEntity != null) {
            uuid = loginUserEntity.getUuid();
        }
        // The DAO returns a single-result source, and flatMapObservable re-emits its list as an
        // Observable. This lets the Observable-based transformers and the AbstractNormalObserver
        // be used.
        PrintDataBaseUtils.getTemplateDao().getTemplateListByWord(word, uuid)
                .flatMapObservable(new Function<List<Template>, ObservableSource<?extends List<Template>>>() {
                    @Override
                    public ObservableSource<? extends List<Template>> apply(List<Template> templates) throws Exception {
                        return Observable.just(templates);
                    }
                })
                .compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<List<Template>>() {
                    @Override
                    protected void doSuccess(List<Template> data) {
                        if (isViewAttached()) {
                            // Search results go to the same callback as getTemplateList, so the
                            // view renders both the same way.
                            getView().onGetTemplateListSuccesss(data);
                            getView().dismissLoading();
                        }
                    }
                });
    }

    /**
     * Only the success of the bind request is signalled; the HttpResult payload is ignored. Unlike
     * the two template-list loaders, this chain adds no scheduler transformer.
     */
    @Override
    public void bindCodePtemplate(String code, String id) {
        repository.bindCodePtemplate(code, id)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<HttpResult<ApiResult>>() {
                    @Override
                    protected void doSuccess(HttpResult<ApiResult> data) {
                        if (isViewAttached()) {
                            getView().onBindCodeSuccess();
                        }
                    }
                });
    }

    /**
     * Reads templates through the repository rather than the DAO directly, moves the work from the
     * io scheduler to the main thread, and hands data.getTemplates() to the view.
     */
    @Override
    public void getTemplateList() {
        repository.getDbTemplateList()
                .compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ListPtemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPtemplateEntity data) {
                        if (isViewAttached()) {
                            getView().onGetTemplateListSuccesss(data.getTemplates());
                            getView().dismissLoading();
                        }
                    }
                });
    }

    /**
     * Marks the templates as deleted rather than removing their rows; see notRealDeleteDbTemplate.
     */
    @Override
    public void updateTemplateStatusIsDeleteList(List<Template> list) {
        notRealDeleteDbTemplate(list);
    }

    /**
     * Sets STATUS_DELETED on the caller's own Template objects, so the passed list carries the new
     * status after this call. The local write happens first, and the remote delete is only
     * attempted after it completes.
     */
    private void notRealDeleteDbTemplate(List<Template> list) {
        // insert takes an array, so the list is copied into one. Each element is the caller's own
        // object and is changed in place before the copy is made.
        Template[] templates = new Template[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Template template = list.get(i);
            template.setStatus(Template.STATUS_DELETED);
            templates[i] = template;
        }
        // The marked templates are written back through insert. The write runs on the io scheduler
        // and its callbacks run on the main thread.
        PrintDataBaseUtils.getTemplateDao()
                .insert(templates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This chain doesn't use loadingTransformer, so loading is shown by hand
                        // when the subscription starts.
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The view is told the delete succeeded as soon as the local write
                        // completes, before the remote request has even been sent.
                        if (isViewAttached()) {
                            getView().onDeleteTemplateSuccess();
                        }
                        // The remote delete starts only from onComplete, so the server never sees
                        // a delete for templates whose local marking failed. This inner chain has
                        // no loading transformer.
                        repository.deleteTemplateList(list)
                                .compose(RxTransformers.bindUntilDestroy(getView()))
                                .subscribe(new AbstractObserver<ApiResult>(false) {
                                    @Override
                                    protected void doSuccess(ApiResult data) {
                                        if (isViewAttached()) {
                                            getView().onDeleteRealTemplateSuccess();
                                        }
                                    }

                                    @Override
                                    protected void doFail(String code, String message) {
                                        super.doFail(code, message);
                                    }
                                });
                        // Runs right after the remote request is subscribed, so the loading
                        // indicator does not wait for the remote result.
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed local write, no remote delete is attempted, yet the
                        // templates in list still carry STATUS_DELETED in memory.
                        ToastUtils.showShort(e.toString());
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }
                });

    }

    /**
     * Not part of IMyLabel.Presenter. It requests share data for one template id and passes the
     * ShareEntity to onShareSuccess.
     */
    public void createShareData(String templateId) {
        repository.shareTemplate(templateId)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ShareEntity>() {
                    @Override
                    protected void doSuccess(ShareEntity data) {
                        if (isViewAttached()) {
                            getView().onShareSuccess(data);
                        }
                    }
                });
    }

    /**
     * Fetches the user's own template categories. The doFail override replaces the base handling
     * with a toast of the message and does not call super.doFail.
     */
    @Override
    public void getOwnTemplateCategory() {
        repository.getOwnTemplateCategory()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<OwnTemplateCategoryList>() {
                    @Override
                    protected void doSuccess(OwnTemplateCategoryList categoryList) {
                        if (isViewAttached()) {
                            getView().onOwnTemplateCategory(categoryList.getList());
                        }
                    }

                    @Override
                    protected void doFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Sends the same category request as getOwnTemplateCategory but passes tempLateIdList back
     * with the categories, so the view knows which templates are to be moved. The ids themselves
     * are not sent to the server.
     */
    public void getMoveOwnTemplateCategory(List<String> tempLateIdList) {
        repository.getOwnTemplateCategory()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<OwnTemplateCategoryList>() {
                    @Override
                    protected void doSuccess(OwnTemplateCategoryList categoryList) {
                        if (isViewAttached()) {
                            getView().onMoveOwnTemplateCategory(tempLateIdList, categoryList.getList());
                        }
                    }

                    @Override
                    protected void doFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * The success toast and the callback both depend on the view still being attached. A failure
     * only shows the server message.
     */
    @Override
    public void moveTemplateToCategory(String pclassid, List<String> idList) {
        repository.moveTemplateToCategory(pclassid, idList)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult baseLogicData) {
                        if (isViewAttached()) {
                            ToastUtils.showShort(R.string.save_success);
                            getView().onMoveTemplateToCategorySuccess();
                        }
                    }

                    @Override
                    protected void doFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Fetches the cloud template list for id and passes the ListPublictemplateEntity's templates
     * to onOwnTemplateCloud.
     */
    @Override
    public void getOwnTemplateCloudList(String id) {
        repository.getOwnTemplateCloudList(id)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ListPublictemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPublictemplateEntity baseLogicData) {
                        // Adds an explicit getView() null check on top of isViewAttached, as the
                        // next two methods also do.
                        if (isViewAttached() && getView() != null) {
                            getView().onOwnTemplateCloud(baseLogicData.getTemplates());
                        }
                    }

                    @Override
                    protected void  doFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Sends id and name to the repository and reports success through onCreateOrUpdateSuccess.
     */
    @Override
    public void createOwnCategoryTemplate(String id, String name) {
        repository.createOwnCategoryTemplate(id, name)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult baseLogicData) {
                        if (isViewAttached() && getView() != null) {
                            getView().onCreateOrUpdateSuccess();
                        }
                    }

                    @Override
                    protected void  doFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Deletes the category with the given id. Only success reaches the view; a failure shows a
     * toast.
     */
    @Override
    public void deleteOwnCategoryTemplate(String id) {
        repository.deleteOwnCategoryTemplate(id)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult baseLogicData) {
                        if (isViewAttached() && getView() != null) {
                            getView().onDeleteOwnCategorySuccess();
                        }
                    }

                    @Override
                    protected void  doFail(String code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }
}
