package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for the logo picker. The presenter loads the title list and then the logos for one
 * title id, and the view receives each list through its own callback.
 */
public interface ILogo {
    interface Presenter {


        void getLogoTitleList();

        void getPicLogoList(String titleId);
    }

    interface Repository {


        Observable<HttpResult<LogoAllEntity>> getLogoTitleList();

        Observable<HttpResult<PicLogoEntity>> getPicLogoList(String titleId);
    }

    interface View extends BaseView {

        void onLogoTitleListCallBack(List<LogoAllEntity.TitleData> data);

        void onPicLogoListCallBack(List<PicLogoEntity.LogoData> data);
    }
}
