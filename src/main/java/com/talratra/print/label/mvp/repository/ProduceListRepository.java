/*
 * Lists and saves products through an ApiService from RetrofitManager, each call wrapped by
 * withCheckNetwork. The caller builds the whole parameter map; each method adds only its method
 * name, Listproduct or Insertproduct.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.ProduceHttpEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IProducesList;

import io.reactivex.Observable;

import java.util.Map;

public class ProduceListRepository extends BaseRepository implements IProducesList.Repository {

    private ApiService apiService;

    public ProduceListRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<ProduceHttpEntity>> getProduceList(Map<String, Object> params) {
        return withCheckNetwork(apiService.getProduceList("App.Product.Listproduct", params));
    }

    @Override
    public Observable<HttpResult<ApiResult>> saveProduce(Map<String, Object> params) {
        return withCheckNetwork(apiService.saveProduce("App.Product.Insertproduct", params));
    }
}
