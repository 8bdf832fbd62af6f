/*
 * Contract for public templates. The presenter loads the title list and then the templates for a
 * title and keyword. Its titleId arguments are passed to the repository as categoryId. The view
 * receives title data, then templates as a plain Template list.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface IPublicTemplate {
    interface Presenter {

        void getPublicTitleList(String titleId);

        void getPublicTemplateList(String titleId, String key);
    }

    interface Repository {


        Observable<HttpResult<PublicTemplateAllEntity>> getPublicTitleList(String categoryId);

        /**
         * The result is a ListPublictemplateEntity, but the view receives a plain List of
         * Template.
         */
        Observable<HttpResult<ListPublictemplateEntity>> getPublicTemplateList(String categoryId, String key);

    }

    interface View extends BaseView {

        void onPublicTitleListCallBack(List<PublicTemplateAllEntity.TitleData> data);

        void onPublicTemplateListCallBack(List<Template> data);
    }
}
