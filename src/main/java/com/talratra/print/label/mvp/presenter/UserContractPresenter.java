/*
 * Fetches the user contract of the requested type through UserApi and delivers it to the view,
 * with the request run off the main thread, shown with a loading indicator and bound to the view's
 * lifecycle.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.mvp.IUserContract;
import app.label.api.UserApi;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

public class UserContractPresenter extends BasePresenter<IUserContract.View> implements IUserContract.Presenter {

    /**
     * Created once in the constructor and reused for every contract request.
     */
    private UserApi loginRepository;

    public UserContractPresenter(IUserContract.View view) {
        super(view);
        loginRepository = new UserApi();
    }

    @Override
    public void getUserContract(int type) {
        loginRepository.getContract(type)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new AbstractObserver<UserContractEntity>() {
                    @Override
                    protected void doSuccess(UserContractEntity data) {
                        // Skipped once the view has detached, so a late response never reaches a
                        // gone screen.
                        if (isViewAttached()) {
                            getView().onUserContractSuccess(data);
                        }
                    }
                });
    }
}
