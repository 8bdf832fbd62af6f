/*
 * Contract for the product list. The presenter searches by keyword and saves a ProduceContent. The
 * repository takes parameter maps, so the presenter converts the entity into map entries. The view
 * gets the list, save success or failure, and an uploaded image URL.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.ProduceContent;
import com.talratra.print.label.entity.ProduceHttpEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IProducesList {
    interface Presenter {

        void getProduceList(String keyword);

        void saveProduce(ProduceContent upload);
    }

    interface Repository {
        /**
         * The request fields are a loose map, so the presenter decides which keys are sent.
         */
        Observable<HttpResult<ProduceHttpEntity>> getProduceList(Map<String, Object> params);


        Observable<HttpResult<ApiResult>> saveProduce(Map<String, Object> params);


    }

    interface View extends BaseView {

        void onGetProduceList(List<ProduceContent> produces);

        void onSaveSuccess();

        void onSaveFail();

        void onUploadImageSuccess(String imageUrl);
    }
}
