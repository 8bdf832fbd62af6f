/*
 * Declares the contract for loading typeface fonts: the presenter fetches the list through the
 * repository, which can also filter by font names, and the view receives a List of TypeFaceFont
 * while the repository returns them wrapped in HttpResult of TypeFaceFontListEntity.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface ITypeFaceFont {
    interface View extends BaseView {

        void onGetTypeFaceFontListSuccess(List<TypeFaceFont> typeFaceFonts);
    }

    interface Presenter {
        void getTypeFaceFontList();
    }

    interface Repository {

        Observable<HttpResult<TypeFaceFontListEntity>> getTypeFaceFontList();

        Observable<HttpResult<TypeFaceFontListEntity>> getTypeFaceFontListByFontName(List<String> fontNameList);
    }
}
