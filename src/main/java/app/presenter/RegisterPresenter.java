/*
 * Sends an account and code through MessageApi and asks the RefreshView to refresh once the server
 * accepts them.
 */
package app.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.label.api.MessageApi;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.RefreshView;
import api.ApiResult;

public class RegisterPresenter extends BasePresenter<RefreshView> {

    private MessageApi model = new MessageApi();

    public RegisterPresenter(@Nullable RefreshView view) {
        super(view);
    }

    /**
     * Only the account is checked for emptiness; the code is sent as given, and failure handling
     * is left to HttpResultSubscriber.
     */
    public void submit(String account, String code){
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(R.string.not_allow_ull);
            return;
        }
        model.sendMessage(account, code)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult data) {
                        if (isViewAttached()) {
                            // onRefresh is the only view reaction, and it happens only while the
                            // view is attached.
                            getView().onRefresh();
                        }
                    }
                });
    }
}
