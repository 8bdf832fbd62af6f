/*
 * Contract for browsing cloud templates. The presenter covers categories, template search,
 * deletion and logos. The repository here exposes only the template list query, whose request is
 * passed as a parameter map. Each presenter action has a matching success and failure callback on
 * the view.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.CategoryEntity;
import com.talratra.print.label.entity.LogoEntity;
import com.talratra.print.label.entity.TemplateEntity;
import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Each view callback below forms a success/fail pair with one presenter action: category list,
 * delete, template list and logo list.
 */
public interface ICloudTemplate {
    interface Presenter {

        /**
         * The category type is an int, while every other id in this contract is passed as a
         * String.
         */
        void queryCategoryList(int type);

        void queryTemplateList(String categoryId, String keyword);

        void deleteTemplate(String templateId, String type);

        void queryLogoList(String logoTypeId);

    }

    interface Repository {

        /**
         * Takes a loose key/value map, so the presenter decides which request fields are sent.
         */
        Observable<HttpResult<TemplatePageEntity>> queryTemplateList(Map<String, Object> params);
    }

    interface View extends BaseView {
        void onGetCategoryListSuccess(List<CategoryEntity> categoryEntities);

        void onDeleteCloundTemplateSuccess();

        void onDeleteCloundTemplateFail();

        void onGetCategoryListFail();

        void onGetCloundTemplateSuccess(List<TemplateEntity> templateList);

        void onGetCloundTemplateFail();

        void onGetLogoListSuccess(List<LogoEntity> logoList);

        void onGetLogoListFail();
    }
}
