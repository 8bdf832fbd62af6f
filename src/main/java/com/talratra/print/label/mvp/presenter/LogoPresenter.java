/*
 * Loads logo categories and the logos of one category from LogoRepository and passes the lists to
 * an ILogo view. Both requests show loading through the view, end with the view's destroy, and
 * skip the callback once the view has detached.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.mvp.ILogo;
import com.talratra.print.label.mvp.repository.LogoRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

public class LogoPresenter extends BasePresenter<ILogo.View> implements ILogo.Presenter {

    /**
     * Typed as the interface, so another ILogo.Repository can be put in its place here.
     */
    private ILogo.Repository logoRepository = new LogoRepository();

    public LogoPresenter(ILogo.View mView) {
        super(mView);
    }

    @Override
    public void getLogoTitleList() {
        logoRepository.getLogoTitleList()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<LogoAllEntity>() {
                    @Override
                    protected void doSuccess(LogoAllEntity data) {
                        if (isViewAttached()) {
                            // Only the list inside the response reaches the view.
                            getView().onLogoTitleListCallBack(data.getList());
                        }
                    }
                });
    }

    @Override
    public void getPicLogoList(String type) {
        // type is passed through as given; which logos it selects is up to the repository.
        logoRepository.getPicLogoList(type)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<PicLogoEntity>() {
                    @Override
                    protected void doSuccess(PicLogoEntity data) {
                        if (isViewAttached()) {
                            // Only getLogo() of the response reaches the view.
                            getView().onPicLogoListCallBack(data.getLogo());
                        }
                    }
                });
    }

}
