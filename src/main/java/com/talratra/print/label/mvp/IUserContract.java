/*
 * Declares the contract for fetching the user contract by an int user type and handing the entity
 * to the view.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.UserContractEntity;

public interface IUserContract {
    interface View extends BaseView {
        void onUserContractSuccess(UserContractEntity userContractEntity);
    }

    interface Presenter {
        void getUserContract(int userType);
    }
}
