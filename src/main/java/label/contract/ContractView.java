/*
 * View with a single callback that receives a UserContractEntity to show.
 */
package label.contract;

import com.talratra.print.label.entity.UserContractEntity;

import mvp.MvpView;

public interface ContractView extends MvpView {
    void showContract(UserContractEntity entity);
}
