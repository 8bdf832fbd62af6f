/*
 * Sends the user's feedback text and mail address to the server through FeedBackRepository, and
 * tells the view only when the submission succeeds.
 */
package com.talratra.print.label.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import api.ApiResult;
import com.talratra.print.label.mvp.IFeedBack;
import com.talratra.print.label.mvp.repository.FeedBackRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

public class FeedBackPresenter extends BasePresenter<IFeedBack.View> implements IFeedBack.Presenter {

    private FeedBackRepository repository;

    public FeedBackPresenter(IFeedBack.View view) {
        super(view);
        repository = new FeedBackRepository();
    }

    @Override
    public void commitFeedBack(String content, String mail) {
        // Empty or null content stops here with a toast and makes no request. The mail address is
        // not checked, so an empty one is passed through.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.not_allow_ull);
            return;
        }

        // Failures fall to AbstractObserver's default handling, since only doSuccess is
        // overridden.
        repository.commitFeedBack(content, mail).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult baseLogicData) {
                        if (isViewAttached()) {
                            getView().onCommitFeedBackSuccess();
                        }
                    }
                });
    }
}
