/*
 * Contract for submitting feedback. The presenter forwards the question and mail to the
 * repository, and the view is told only about success.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

public interface IFeedBack {
    interface Presenter {
        void commitFeedBack(String question,String mail);
    }

    interface Repository {

        Observable<HttpResult<ApiResult>> commitFeedBack(String question, String mail);

    }

    interface View extends BaseView {
        void onCommitFeedBackSuccess();
    }
}
