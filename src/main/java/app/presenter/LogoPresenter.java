/*
 * Fetches logo data for a LogoView through LogoService, which is implemented here by LogoApi.
 * loadLogos passes the full list to showLogoTitles, and loadPicLogo passes the pictures for one id
 * to showPicLogos. Both requests use the shared loading and lifecycle transformers and skip the
 * view call once the view has detached.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;

import app.label.api.LogoApi;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.LogoService;
import label.contract.LogoView;

public class LogoPresenter extends BasePresenter<LogoView> {

    /**
     * The field is typed as the LogoService interface and always holds a LogoApi instance.
     */
    private LogoService logoApi;

    public LogoPresenter(@Nullable LogoView view) {
        super(view);
        logoApi = new LogoApi();
    }

    public void loadLogos() {
        logoApi.getLogoAll().compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<LogoAllEntity>() {
                    @Override
                    protected void doSuccess(LogoAllEntity data) {
                        if (isViewAttached()) {
                            getView().showLogoTitles(data.getList());
                        }

                    }
                });
    }

    public void loadPicLogo(String id) {
        logoApi.getPicLogo(id).compose(RxTransformers.loadingTransformer(getView())).
                compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<PicLogoEntity>() {
                    @Override
                    protected void doSuccess(PicLogoEntity data) {
                        if (isViewAttached()) {
                            getView().showPicLogos(data.getLogo());
                        }
                    }
                });
    }
}
