/*
 * Fetches logo data through an ApiService from RetrofitManager, each call wrapped by
 * withCheckNetwork. One call lists the logo categories and the other lists the pictures for a
 * given type. Neither call sends user credentials.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.ILogo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LogoRepository extends BaseRepository implements ILogo.Repository {

    private ApiService apiService;

    public LogoRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<LogoAllEntity>> getLogoTitleList() {
        // An empty map is still passed, so the request carries only the method name.
        HashMap<String, Object> params = new HashMap<>();
        return withCheckNetwork(apiService.getLogoTitleList("App.Logo.Listlclass", params));
    }

    @Override
    public Observable<HttpResult<PicLogoEntity>> getPicLogoList(String keyword) {
        Map<String, Object> params = new HashMap<>();
        // The caller's keyword is sent under the key type, with no check for null or empty values.
        params.put("type", keyword);
        return withCheckNetwork(apiService.getLogoPicList("App.Logo.Listlogo", params));
    }

}
