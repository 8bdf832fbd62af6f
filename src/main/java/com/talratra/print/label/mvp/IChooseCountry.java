/*
 * Contract for the country selection screen. The presenter starts the query, and the repository
 * returns the raw HttpResult stream. The view then receives the section list, a string-to-integer
 * map and the list of letters.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IChooseCountry {
    interface Presenter {
         void queryCountryList();
    }

    interface Repository {
        Observable<HttpResult<ListCountryEntity>> queryCountryList();

    }

    interface View extends BaseView {
        void onGetListCountrySuccess(List<ListCountryEntity.CountrySectionData> list,Map<String,Integer> map,List<String> totalLetters);
    }
}
