/*
 * Declares the contract for update checks and account log-off: the presenter triggers checkUpdate
 * and logOff, and the view gets the CheckUpdateData or a log-off callback.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.UpdateDeviceEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

public interface IUpdate {
    interface View extends BaseView {

        void onCheckSuccess(CheckUpdateData checkUpdateData);

        void logoffSuccess();
    }

    interface Presenter {
        void checkUpdate();

        void logOff();
    }

    interface Repository {
        Observable<HttpResult<CheckUpdateData>> checkUpdate();

        /**
         * The repository wraps each call in HttpResult, while the view callbacks take the inner
         * data or nothing.
         */
        Observable<HttpResult<ApiResult>> httpLogOff();

        Observable<HttpResult<UpdateDeviceEntity>> updateDevice(String deviceName, String deviceId, String area, String category);
    }
}
