/*
 * Loads one user contract by id through UserApi and hands it to the attached ContractView. The
 * request chain is composed with the view-bound RxTransformers before subscribing. The success
 * callback writes to the view only while the view is still attached.
 */
package app.presenter;

import androidx.annotation.Nullable;

import app.label.api.UserApi;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.ContractView;

public class ContractPresenter extends BasePresenter<ContractView>{

    private UserApi model = new UserApi();

    public ContractPresenter(@Nullable ContractView view) {
        super(view);
    }

    public void loadContract(int id) {
        model.getContract(id)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new HttpResultSubscriber<UserContractEntity>() {

                    // Only doSuccess is overridden; error handling is left to
                    // HttpResultSubscriber.
                    @Override
                    protected void doSuccess(UserContractEntity data) {
                        if (isViewAttached()) {
                            getView().showContract(data);
                        }
                    }
                });
    }


}
