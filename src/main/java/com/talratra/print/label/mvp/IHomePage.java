/*
 * Contract for the home screen. The repository offers more calls than the presenter declares:
 * besides ads, code lookups and the template list, it covers delete, search, share and binding a
 * code. The view receives ads, scanned login keys, lookup results, or a signal that a code still
 * needs binding.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.AdDataList;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.PublicCodeData;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface IHomePage {
    interface Repository {

        Observable<HttpResult<AdDataList>> getAdUrlList();

        /**
         * Returns ListPtemplateEntity, while the other two code lookups below return
         * PublicCodeData.
         */
        Observable<HttpResult<ListPtemplateEntity>> getPtemplateByCode(String codeStr);

        Observable<HttpResult<PublicCodeData>> getCtemplateByCode(String codeStr);

        Observable<HttpResult<PublicCodeData>> getTemplateByShareCode(String codeStr);

        /**
         * Takes Template objects rather than ids, so the repository must pull the fields it sends
         * from them.
         */
        Observable<HttpResult<ApiResult>> deleteTemplateList(List<Template> deleteTemplates);

        Observable<HttpResult<ListPtemplateEntity>> getTemplateList();

        Observable<HttpResult<ListPtemplateEntity>> searchTemplateList(String keyword);

        Observable<HttpResult<ShareEntity>> shareTemplate(String id);

        /**
         * Both the code and the template id are passed as Strings.
         */
        Observable<HttpResult<ApiResult>> bindCodePtemplate(String code,String id);

    }

    interface Presenter {

        void getAdUrlList();

        void getPtemplateByCode(String codeStr);

        void getCtemplateByCode(String codeStr);

        void getTemplateByShareCode(String codeStr);

        void getTemplateList();

    }

    interface View extends BaseView {

        void onGetAdUrlList(List<AdData> dataList);

        void onSweepLoginKeySuccess(String key);

        /**
         * Carries back the code that was looked up, so the caller can go on to bind it.
         */
        void onGetTemplateByCodeNeedBind(String code);

        /**
         * Carries back both the template and the code that found it.
         */
        void onGetTemplateByCodeListSuccesss(Template template, String codeStr);

        void onGetShareTemplate(Template template);

        void onGetTemplateListSuccesss(List<Template> templates);

        void onGetPublicTemplateSuccess(Template data);
    }
}
