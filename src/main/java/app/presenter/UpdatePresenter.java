/*
 * Calls UpdateRepository for an update check and for the log-off request, and reports to
 * UpdateView. Both subscribe with a plain Observer whose onSubscribe, onError and onComplete are
 * empty, so a failed request produces no view call at all. Only onNext talks to the view, and only
 * while it is attached.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.talratra.print.label.mvp.repository.UpdateRepository;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.rx.RxTransformers;
import io.reactivex.disposables.Disposable;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.UpdateView;
import api.ApiResult;
import io.reactivex.Observer;

public class UpdatePresenter extends BasePresenter<UpdateView> {

    private UpdateRepository model = new UpdateRepository();

    public UpdatePresenter(@Nullable UpdateView view) {
        super(view);
    }

    public void checkUpdate() {
        model.checkUpdate()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<HttpResult<CheckUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CheckUpdateData> checkUpdateDataHttpResult) {
                        // checkUpdate passes getData() on without looking at either success flag.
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
     * Sends the log-off; a response the server accepts is reported to the view as onNoUpdate, a
     * refused one as a toast with its reason.
     */
    public void loadNotice() {
        model.httpLogOff()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<HttpResult<ApiResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ApiResult> apiResult) {
                        if (isViewAttached()) {
                            // Both levels must report success. For example, an HTTP success whose
                            // inner ApiResult fails still takes the toast branch with
                            // getErroExplainMsg.
                            if (apiResult.isSuccess() && apiResult.getData().isSuccess()) {
                                getView().onNoUpdate();
                            } else {
                                getView().showToast(apiResult.getErroExplainMsg());
                            }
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
