/*
 * Drives the template screens through OwnTemplateView. Category and template actions go to
 * TemplateApi, keyword search reads the local template DAO, and bulk deletion uses both. Every
 * request except the server delete inside markTemplatesDeleted composes a loading transformer and
 * a destroy binding from RxTransformers, then forwards its result to a single view callback while
 * the view is attached. Several failure handlers toast the returned message directly. Deletion
 * first rewrites the chosen rows as deleted through the local DAO and asks the server to delete
 * them only after that write completes.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;



import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;
import api.ApiResult;
import label.contract.OwnTemplateView;

import app.label.api.TemplateApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public class TemplatePresenter2 extends BasePresenter<OwnTemplateView> {

    private TemplateApi model = new TemplateApi();

    public TemplatePresenter2(@Nullable OwnTemplateView view) {
        super(view);
    }

    /**
     * BaseSubscriber is used here instead of HttpResultSubscriber, so doSuccess receives the whole
     * HttpResult wrapper. Its contents are ignored, and only onEditSuccess is called. Failures are
     * left to BaseSubscriber because doFail is not overridden.
     */
    public void sendRequest(String originId, String newUserName) {
        model.bindCodeTemplate(originId, newUserName)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new BaseSubscriber<HttpResult<ApiResult>>() {

                    @Override
                    protected void doSuccess(HttpResult<ApiResult> stringHttpResult) {
                        if (isViewAttached()) {
                            getView().onEditSuccess();
                        }
                    }
                });
    }

    public void modifyTemplate(String id, String name) {

        // The request sent is updateClass with the id and name, and success calls onShareStart. A
        // failure toasts msg even when no view is attached.
        model.updateClass(id, name)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult templateList) {
                        if (isViewAttached() && getView() != null) {
                            getView().onShareStart();
                        }
                    }

                    @Override
                    protected void doFail(String code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    public void loadShareInfo(String code) {
        // The share code is the only input, and the ShareEntity is passed to showShareInfo.
        // Failures are handled by HttpResultSubscriber's own doFail.
        model.getShareTemplate(code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ShareEntity>() {
                    @Override
                    protected void doSuccess(ShareEntity shareEntity) {
                        if (isViewAttached()) {
                            getView().showShareInfo(shareEntity);
                        }
                    }
                });
    }

    /**
     * 删除模板
     *
     * @param templateId
     */
    public void deleteTemplate(String templateId) {
        // deleteClass signals onShareEnd on success. As in modifyTemplate, failures toast msg
        // without checking the view.
        model.deleteClass(templateId)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult templateList) {
                        if (isViewAttached() && getView() != null) {
                            getView().onShareEnd();
                        }
                    }

                    @Override
                    protected void doFail(String code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 加载对应的列表
     *
     * @param ids
     */
    public void loadCategoriesFor(final List<String> ids) {
        // The ids are not sent with the request. They are captured and passed back unchanged to
        // showCategoryTree together with the fetched list, so the view receives both at once.
        model.listClasses()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<OwnTemplateCategoryList>() {
                    @Override
                    protected void doSuccess(OwnTemplateCategoryList ownTemplateCategoryList) {
                        if (isViewAttached()) {
                            getView().showCategoryTree(ids, ownTemplateCategoryList.getList());
                        }
                    }

                    @Override
                    protected void doFail(String code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    public void loadOwnCategories() {
        // Makes the same listClasses request as loadCategoriesFor, but only the list goes to
        // showOwnCategories.
        model.listClasses()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<OwnTemplateCategoryList>() {
                    @Override
                    protected void doSuccess(OwnTemplateCategoryList ownTemplateCategoryList) {
                        if (isViewAttached()) {
                            getView().showOwnCategories(ownTemplateCategoryList.getList());
                        }
                    }

                    @Override
                    protected void doFail(String code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 加载公共的模板列表
     *
     * @param category
     */
    public void loadPublicTemplates(String category) {

        // category is the only request parameter. The response's templates go to
        // showSharedTemplates, and failures toast msg.
        model.listPublicTemplates(category)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ListPublictemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPublictemplateEntity listPublictemplateEntity) {
                        if (isViewAttached() && getView() != null) {
                            getView().showSharedTemplates(listPublictemplateEntity.getTemplates());
                        }
                    }

                    @Override
                    protected void doFail(String code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 加载用户的个人的模板页面
     */
    public void loadPersonalTemplates() {
        // getLocalTemplates gets ioToMainScheduler composed first, before the loading transformer.
        // showOwnTemplates is then followed by an explicit hideLoading.
        model.getLocalTemplates()
                .compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ListPtemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPtemplateEntity listPtemplateEntity) {
                        if (isViewAttached()) {
                            getView().showOwnTemplates(listPtemplateEntity.getTemplates());
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * 搜索本地数据库的模板
     *
     * @param word
     */
    public void searchTemplates(final String word) {

        // Without a logged-in user, userId stays "" and is passed to the query as it is.
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String userId = "";
        if (userEntity != null) {
            userId = userEntity.getUuid();
        }
        PrintDataBaseUtils.getTemplateDao()
                .getTemplateListByWord(word, userId)
                .flatMapObservable(new Function<List<Template>, ObservableSource<List<Template>>>() {
                    @Override
                    public ObservableSource<List<Template>> apply(List<Template> templateList) {
                        return Observable.just(templateList);
                    }
                }).compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new BaseSubscriber<List<Template>>() {
                    @Override
                    protected void doSuccess(List<Template> templateList) {
                        // Search results go to the same showOwnTemplates callback as
                        // loadPersonalTemplates, followed by an explicit hideLoading.
                        if (isViewAttached()) {
                            getView().showOwnTemplates(templateList);
                            getView().hideLoading();
                        }
                    }
                });
    }

    public void saveTemplateCategory(String templateId, List<String> categoryIds) {
        // Sends one templateId with its list of category ids. On success with the view attached,
        // it toasts save_success and then calls onRefreshStart. Failures toast msg.
        model.moveTemplates(templateId, categoryIds)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult result) {
                        if (isViewAttached()) {
                            ToastUtils.showShort(R.string.save_success);
                            getView().onRefreshStart();
                        }
                    }

                    @Override
                    protected void doFail(String code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }


    /**
     * The only public entry to markTemplatesDeleted. It marks the rows deleted locally first,
     * then deletes them on the server.
     */
    public void deleteTemplates(final List<Template> templates) {
        // The caller's Template objects are changed in place. Anyone holding the same list sees
        // STATUS_DELETED on each of them afterwards, even if the local insert then fails.
        markTemplatesDeleted(templates);
    }

    private void markTemplatesDeleted(final List<Template> templates) {
        // The array is sized to the list and filled in list order, so tempArray[i] is
        // templates.get(i). A one-element list, for example, passes a one-element array to insert.
        Template[] tempArray = new Template[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            Template template = templates.get(i);
            // Every template is marked STATUS_DELETED in place before the insert, so the same
            // objects later passed to model.deleteTemplates carry it too. A null list fails at
            // templates.size() above, and an empty list inserts an empty array.
            template.setStatus(Template.STATUS_DELETED);
            tempArray[i] = template;
        }
        PrintDataBaseUtils
                .getTemplateDao()
                .insert(tempArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        // onRefreshEnd reports the local insert only; the server's result comes
                        // separately through onDeleteSuccess.
                        if (isViewAttached()) {
                            getView().onRefreshEnd();
                        }

                        // The server delete starts only after the local insert completes. If the
                        // insert fails, onError runs instead and nothing is sent. A failed server
                        // delete does not remove the rows already marked.
                        model.deleteTemplates(templates)
                                .compose(RxTransformers.bindUntilDestroy(getView()))
                                .subscribe(new HttpResultSubscriber<ApiResult>(false) {
                                    // This server request composes only bindUntilDestroy and no
                                    // loading transformer. The doFail override below simply
                                    // forwards to HttpResultSubscriber's own handling.
                                    @Override
                                    protected void doSuccess(ApiResult integerHttpResult) {
                                        if (isViewAttached()) {
                                            getView().onDeleteSuccess();
                                        }
                                    }

                                    @Override
                                    protected void doFail(String code, String msg) {
                                        super.doFail(code, msg);
                                    }
                                });


                        // Loading is dismissed straight after the server delete is started, without
                        // waiting for its result. onDeleteSuccess may therefore arrive after the
                        // loading state is gone.
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is shown even when no view is attached; only
                        // hideLoading depends on the view.
                        ToastUtils.showShort(e.toString());
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }
                });
    }

}
