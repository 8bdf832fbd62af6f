/*
 * Fetches public template titles and template lists for a series through PublicTemplateRepository
 * and passes the results to the view. Both methods take the same path. The repository Observable
 * is composed with RxTransformers.loadingTransformer and then bindUntilDestroy for the current
 * view. An AbstractObserver receives the payload in doSuccess and forwards a single list from it
 * to a view callback.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.mvp.IPublicTemplate;
import com.talratra.print.label.mvp.repository.PublicTemplateRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

public class PublicTemplatePresenter extends BasePresenter<IPublicTemplate.View> implements IPublicTemplate.Presenter {

    /**
     * Created together with the presenter and shared by both requests, so both read from one
     * repository instance.
     */
    private IPublicTemplate.Repository repository = new PublicTemplateRepository();

    public PublicTemplatePresenter(IPublicTemplate.View view) {
        super(view);
    }

    @Override
    public void getPublicTitleList(String series) {
        repository.getPublicTitleList(series)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<PublicTemplateAllEntity>() {
                    @Override
                    protected void doSuccess(PublicTemplateAllEntity data) {

                        // The reply arrives asynchronously, so the view is called only while it is
                        // still attached; a reply that arrives later is dropped.
                        if (isViewAttached()){
                            getView().onPublicTitleListCallBack(data.getList());
                        }
                    }
                });
    }

    @Override
    public void getPublicTemplateList(String type, String series) {
        repository.getPublicTemplateList(type, series)
                .compose(RxTransformers.loadingTransformer(getView())).
                compose(RxTransformers.bindUntilDestroy(getView())).
                subscribe(new AbstractObserver<ListPublictemplateEntity>() {
                    @Override
                    protected void doSuccess(ListPublictemplateEntity data) {
                        // Uses the same attachment check as the title request; only the entity's
                        // templates list reaches the view.
                        if (isViewAttached()){
                            getView().onPublicTemplateListCallBack(data.getTemplates());
                        }
                    }
                });
    }
}
