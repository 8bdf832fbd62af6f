/*
 * Asks the backend for typeface font lists, either the full list or the fonts matching given
 * names, and returns each request through withCheckNetwork. Both methods read the stored login
 * through SpHelper on every call, so they always send the current uuid and token.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.ITypeFaceFont;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeFaceFontRepository extends BaseRepository implements ITypeFaceFont.Repository {

    private ApiService apiService;

    public TypeFaceFontRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }


    @Override
    public Observable<HttpResult<TypeFaceFontListEntity>> getTypeFaceFontList() {

        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        // With no stored login, the literal strings "uuid" and "token" are sent instead of real
        // values.
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);

        return withCheckNetwork(apiService.getTypeFaceFontList("App.Typeface.Typeface", params));
    }

    @Override
    public Observable<HttpResult<TypeFaceFontListEntity>> getTypeFaceFontListByFontName(List<String> fontNameList) {

        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        // Names are joined with commas, so ["A", "B"] becomes "A,B". An empty list sends an empty
        // string, and a null list throws before any request.
        params.put("fontName", String.join(",", fontNameList));

        return withCheckNetwork(apiService.getTypeFaceFontListByFontName("App.Typeface.Typefaceurl", params));
    }
}
