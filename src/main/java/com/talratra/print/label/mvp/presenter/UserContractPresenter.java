package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.mvp.IUserContract;
import com.talratra.print.label.mvp.repository.LoginRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxUtils;

/**
 * Presenter that loads the user contract of a given type and passes the result back to its view
 * only while that view is still attached.
 */
public class UserContractPresenter extends BasePresenter<IUserContract.View> implements IUserContract.Presenter {

    private LoginRepository loginRepository;

    public UserContractPresenter(IUserContract.View view) {
        super(view);
        loginRepository = new LoginRepository();
    }

    @Override
    public void getUserContract(int type) {
        loginRepository.getUserContract(type)
                .compose(RxUtils.<UserContractEntity>withLoading(getView()))
                .compose(RxUtils.<UserContractEntity>bindToLifecycle(getView()))
                .compose(RxUtils.<UserContractEntity>ioToMain())
                .subscribe(new AbstractObserver<UserContractEntity>() {
                    @Override
                    protected void doSuccess(UserContractEntity data) {
                        // The request can finish after the view has detached, so the result is
                        // then dropped instead of being delivered.
                        if (isViewAttached()) {
                            getView().onUserContractSuccess(data);
                        }
                    }
                });
    }
}
