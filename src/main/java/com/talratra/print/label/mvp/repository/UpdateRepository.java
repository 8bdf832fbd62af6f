/*
 * Wraps three backend calls, each given a service name and returned through withCheckNetwork.
 * checkUpdate identifies the app by its package name. updateDevice forwards the caller's device
 * and version values together with a fixed platform name. httpLogOff sends the stored login's uuid
 * and token, read through SpHelper when it is called.
 */
package com.talratra.print.label.mvp.repository;

import com.blankj.utilcode.util.AppUtils;
import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.UpdateDeviceEntity;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IUpdate;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class UpdateRepository extends BaseRepository implements IUpdate.Repository {

    private ApiService apiService;

    public UpdateRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<CheckUpdateData>> checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        // The package name from AppUtils is the only value sent; the caller adds nothing to the
        // version check.
        params.put("apk", AppUtils.getAppPackageName());
        return withCheckNetwork(apiService.checkUpdate("App.Ve.Version", params));
    }

    @Override
    public Observable<HttpResult<UpdateDeviceEntity>> updateDevice(String device_on, String device_model, String apk, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_on", device_on);
        params.put("device_model", device_model);
        // app is always "Android". The other four values go into the map exactly as given, and
        // HashMap also accepts nulls among them.
        params.put("app", "Android");
        params.put("apk", apk);
        params.put("version", version);
        return withCheckNetwork(apiService.updateDevice("App.Device.UpdateDevice", params));
    }

    @Override
    public Observable<HttpResult<ApiResult>> httpLogOff() {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        // With no stored login, the literal strings "uuid" and "token" are sent, so the request
        // still goes out.
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        return withCheckNetwork(apiService.logoff("App.User.Logoff", params));
    }
}
