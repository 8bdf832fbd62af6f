/*
 * Sends user feedback text and a contact address to the message service along with the stored
 * login identity and the platform name. Unlike the template calls, it adds no signature and wraps
 * the call in the base repository's network check.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IFeedBack;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FeedBackRepository extends BaseRepository implements IFeedBack.Repository {

    private ApiService apiService;

    public FeedBackRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<ApiResult>> commitFeedBack(String message, String mail) {
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        // With no stored login, the literal strings "uuid" and "token" are sent in place of real
        // credentials, so the feedback request is still made.
        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("content", message);
        map.put("mail", mail);
        map.put("app", "Android");
        return withCheckNetwork(apiService.commitFeedBack("App.Message.Message", map));
    }

}
