/*
 * Fetches public templates for a PublicTemplateView. loadPublicTemplates asks by title and version
 * and shows the entity's templates. loadPublicTemplateList asks for the full set for a version
 * code and shows its list through showPublicTitles. Both show loading, end with the view's
 * destruction and skip the view once it is detached.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;

import app.label.api.PublicTemplateApi;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.PublicTemplateService;
import label.contract.PublicTemplateView;

public class TemplatePresenter3 extends BasePresenter<PublicTemplateView> {
    /**
     * Typed as the PublicTemplateService interface; the constructor supplies a PublicTemplateApi.
     */
    private PublicTemplateService templateApi;
    public TemplatePresenter3(@Nullable PublicTemplateView view) {
        super(view);
        templateApi = new PublicTemplateApi();
    }



    public void loadPublicTemplates(String title,String version){
        templateApi.getPublicTemplateList(title,version).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ListPublictemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPublictemplateEntity listPublictemplateEntity) {
                        if (isViewAttached()) {
                            getView().showPublicTemplates(listPublictemplateEntity.getTemplates());
                        }
                    }
                });
    }

    /**
     * Takes only a version code, with no title filter, and shows the entity's list rather than its
     * templates.
     */
    public void loadPublicTemplateList(String versionCode){
        templateApi.getPublicTemplateAll(versionCode)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<PublicTemplateAllEntity>() {
                    @Override
                    protected void doSuccess(PublicTemplateAllEntity listPublictemplateEntity) {
                        if (isViewAttached()) {
                            getView().showPublicTitles(listPublictemplateEntity.getList());
                        }
                    }
                });
    }
}
