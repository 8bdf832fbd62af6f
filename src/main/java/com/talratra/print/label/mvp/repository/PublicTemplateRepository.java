/*
 * Loads public template categories and template lists through an ApiService from RetrofitManager,
 * each call wrapped by withCheckNetwork. The keyword is sent as device in both calls. The template
 * list also sends the category as type and a partner value taken from the connection data saved in
 * SpHelper.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IPublicTemplate;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PublicTemplateRepository extends BaseRepository implements IPublicTemplate.Repository {

    private ApiService apiService;

    public PublicTemplateRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<PublicTemplateAllEntity>> getPublicTitleList(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", keyword);
        return withCheckNetwork(apiService.getPublicTitleList("App.Template.ListTclass", params));
    }

    @Override
    public Observable<HttpResult<ListPublictemplateEntity>> getPublicTemplateList(String pclassid, String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", pclassid);
        params.put("device", keyword);
        // Partner is the name in the saved connection data. A missing connection and a null name
        // both send "", so the partner key is always present.
        ConnectData connectData = SpHelper.getInstance().getConnectData();
        String partner = connectData == null ? "" : connectData.getName();
        params.put("partner", partner != null ? partner : "");
        return withCheckNetwork(apiService.getPublicTemplateList("App.Template.ListCtemplate", params));
    }

}
