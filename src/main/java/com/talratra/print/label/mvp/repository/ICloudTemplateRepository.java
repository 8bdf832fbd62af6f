/*
 * Passes a map built by the caller straight to the ApiService template query, wrapped by
 * withCheckNetwork, and returns the paged TemplatePageEntity result. The repository adds no method
 * name or credentials, so the map must hold every parameter.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.ICloudTemplate;

import io.reactivex.Observable;

import java.util.Map;

public class ICloudTemplateRepository extends BaseRepository implements ICloudTemplate.Repository {


    private ApiService apiService;

    public ICloudTemplateRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<TemplatePageEntity>> queryTemplateList(Map<String, Object> map) {

        return withCheckNetwork(apiService.queryTemplateList(map));

    }

}
