package app.presenter;

import androidx.annotation.Nullable;

import app.label.api.PrintApi;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.rx.RxTransformers;
import d3.q_2;
import io.reactivex.disposables.Disposable;
import base.BasePresenter;
import label.contract.UpdateView;
import api.ApiResult;

public class UpdatePresenter extends BasePresenter<UpdateView> {

    private PrintApi model = new PrintApi();

    public UpdatePresenter(@Nullable UpdateView view) {
        super(view);
    }

    /**
     * Only onNext reaches the view. Errors and completion do nothing here, so a failed check shows
     * nothing from this presenter.
     */
    public void checkUpdate() {
        model.checkUpdate()
                .c(RxTransformers.loadingTransformer(getView()))
                .c(RxTransformers.bindUntilDestroy(getView()))
                .a(new q_2<HttpResult<CheckUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CheckUpdateData> checkUpdateDataHttpResult) {
                        if (isViewAttached()) {
                            getView().showUpdateInfo(checkUpdateDataHttpResult.getData());
                        }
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
     * The notice response body is not read; any emitted response is reported to the view as
     * onNoUpdate.
     */
    public void loadNotice() {
        model.getNotice()
                .c(RxTransformers.loadingTransformer(getView()))
                .c(RxTransformers.bindUntilDestroy(getView()))
                .a(new q_2<HttpResult<ApiResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ApiResult> apiResult) {
                        if (isViewAttached()) {
                            getView().onNoUpdate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
