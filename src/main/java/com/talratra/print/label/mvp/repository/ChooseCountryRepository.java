/*
 * Requests the country list by calling a service made through the shared Retrofit manager with the
 * country-list service name and an empty parameter map, and wraps the call in the base
 * repository's network check.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IChooseCountry;

import io.reactivex.Observable;

import java.util.HashMap;

public class ChooseCountryRepository extends BaseRepository implements IChooseCountry.Repository {

    private ApiService apiService;

    public ChooseCountryRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<ListCountryEntity>> queryCountryList() {
        // Left empty because the query sends no extra parameters.
        HashMap<String, Object> map = new HashMap<>();
        return withCheckNetwork(apiService.getListCountry("App.Country.ListCountry", map));
    }

}
