/*
 * Builds the home page's data requests as RxJava Observables of HttpResult. Server calls use an
 * ApiService from RetrofitManager and pass a method name string, such as
 * App.Template.ListPtemplate, with a parameter map; each call is wrapped by withCheckNetwork from
 * BaseRepository. Local reads come from the template and ad DAOs of PrintDataBaseUtils. Most
 * server calls first read the logged-in user from SpHelper and put its uuid and token into the
 * map. The user is read when a method is called, not when its Observable is subscribed, so a login
 * change after the call does not reach that request.
 */
package com.talratra.print.label.mvp.repository;

import android.text.TextUtils;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.AdDataList;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.PublicCodeData;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IHomePage;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageRepository extends BaseRepository implements IHomePage.Repository {

    /**
     * Set once in the constructor and shared by every network method of this repository.
     */
    private ApiService apiService;

    public HomePageRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<AdDataList>> getAdUrlList() {
        // Only the fixed app value is sent; the ad list carries no user credentials.
        Map<String, Object> params = new HashMap<>();
        params.put("app", "Android");

        return withCheckNetwork(apiService.getAdList("App.Examples_Upload.Ad", params));

    }

    @Override
    public Observable<HttpResult<ListPtemplateEntity>> getTemplateList() {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        // With no logged-in user, the literal strings "uuid" and "token" are sent as credentials.
        // Every credentialed network method below uses this same fallback.
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        return withCheckNetwork(apiService.getListPtemplateEntity("App.Template.ListPtemplate", params));
    }

    @Override
    public Observable<HttpResult<ApiResult>> deleteTemplateList(List<Template> templateList) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);

        // Joins the ids with commas and no trailing separator. Ids 3, 7, 9 give "3,7,9" and a
        // single id gives "3". An empty list leaves "", so id is sent empty, and a null list
        // throws on size().
        String templateIds = "";
        for (int i = 0; i < templateList.size(); i++) {
            Template template = templateList.get(i);
            if (i == 0) {
                templateIds += template.getId();
            } else {
                templateIds = templateIds + "," + template.getId();
            }
        }
        params.put("id", templateIds);

        return withCheckNetwork(apiService.deletePtemplate("App.Template.DeletePtemplate", params));
    }

    @Override
    public Observable<HttpResult<ListPtemplateEntity>> searchTemplateList(String name) {
        return null;
    }

    @Override
    public Observable<HttpResult<ListPtemplateEntity>> getPtemplateByCode(String code) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("code", code);

        return withCheckNetwork(apiService.getPtemplateByCode("App.Template.GetPtemplateByCode", params));
    }

    /**
     * Takes the same uuid, token and code parameters as getPtemplateByCode; only the method name
     * and the PublicCodeData result type differ.
     */
    @Override
    public Observable<HttpResult<PublicCodeData>> getCtemplateByCode(String code) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("code", code);

        return withCheckNetwork(apiService.getCtemplateByCode("App.Template.GetCtemplateByCode", params));
    }

    /**
     * Same parameters as the other code lookups, sent under the GetfxPtemplate method name.
     */
    @Override
    public Observable<HttpResult<PublicCodeData>> getTemplateByShareCode(String code) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("code", code);

        return withCheckNetwork(apiService.getTemplateByShareCode("App.Template.GetfxPtemplate", params));
    }

    @Override
    public Observable<HttpResult<ApiResult>> bindCodePtemplate(String code, String id) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("code", code);
        // Unlike the code lookups, this call also sends the template id beside the code.
        params.put("id", id);

        return withCheckNetwork(apiService.bindCodePtemplate("App.Template.BindCodePtemplate", params));
    }

    /**
     * Reads home-page templates from the local database instead of the server and wraps them as a
     * success HttpResult, so callers handle local and server results with one type. The DAO
     * returns an Observable here, so flatMap turns each emitted list into one HttpResult.
     */
    public Observable<HttpResult<ListPtemplateEntity>> getHomePageDbTemplateList() {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        // Unlike the network methods, no placeholder is used here: without a logged-in user the
        // uuid is empty.
        String uuid = currentLoginUserEntity != null ? currentLoginUserEntity.getUuid() : "";
        // Also turns a null uuid from the user entity into "", so the DAO never receives null.
        uuid = !TextUtils.isEmpty(uuid) ? uuid : "";

        return PrintDataBaseUtils.getTemplateDao().getHomePageTemplateList(uuid)
                .flatMap(new Function<List<Template>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<ListPtemplateEntity>> apply(List<Template> templateList) throws Exception {
                        return Observable.just(HttpResult.createSuccessData(templateList));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same wrapping as getHomePageDbTemplateList but for the full template list. The DAO returns a
     * single-result type here, hence flatMapObservable, which yields at most one HttpResult.
     */
    public Observable<HttpResult<ListPtemplateEntity>> getDbTemplateList() {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity != null ? currentLoginUserEntity.getUuid() : "";
        uuid = !TextUtils.isEmpty(uuid) ? uuid : "";

        return PrintDataBaseUtils.getTemplateDao().getTemplateList(uuid)
                .flatMapObservable(new Function<List<Template>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<ListPtemplateEntity>> apply(List<Template> templateList) throws Exception {
                        return Observable.just(HttpResult.createSuccessData(templateList));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Loads stored ads with no user filter and wraps them with createSuccessAdDataList, giving the
     * same result type as getAdUrlList.
     */
    public Observable<HttpResult<AdDataList>> getDbAdDataList() {
        return PrintDataBaseUtils.getAdDao().getAdDataList()
                .flatMapObservable(new Function<List<AdData>, ObservableSource<HttpResult<AdDataList>>>() {
                    @Override
                    public ObservableSource<HttpResult<AdDataList>> apply(List<AdData> templateList) throws Exception {
                        return Observable.just(HttpResult.createSuccessAdDataList(templateList));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<HttpResult<ShareEntity>> shareTemplate(String templateId) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        // The template id is sent under the key id; the reply is parsed as ShareEntity.
        params.put("id", templateId);

        return withCheckNetwork(apiService.createShareData("App.Template.FxPtemplate", params));
    }

    public Observable<HttpResult<OwnTemplateCategoryList>> getOwnTemplateCategory() {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);

        return withCheckNetwork(apiService.getOwnTemplateCategory("App.Template.ListPclass", params));
    }

    /**
     * Assigns the listed templates to category pclassId. The ids are joined as in
     * deleteTemplateList, so ["a","b"] becomes "a,b" and an empty list sends "".
     */
    public Observable<HttpResult<ApiResult>> moveTemplateToCategory(String pclassId, List<String> templateIdList) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("pclassid", pclassId);

        String templateIds = "";
        for (int i = 0; i < templateIdList.size(); i++) {
            String templateId = templateIdList.get(i);
            if (i == 0) {
                templateIds += templateId;
            } else {
                templateIds = templateIds + "," + templateId;
            }
        }
        params.put("id", templateIds);
        return withCheckNetwork(apiService.moveTemplateToCategory("App.Template.Templateclass", params));
    }

    public Observable<HttpResult<ListPublictemplateEntity>> getOwnTemplateCloudList(String pclassId) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        // Uses the same ListPtemplate method as getTemplateList, but adds the category as id and
        // state "1", and parses the reply as ListPublictemplateEntity.
        params.put("id", pclassId);
        params.put("state", "1");

        return withCheckNetwork(apiService.getOwnTemplateCloudList("App.Template.ListPtemplate", params));
    }

    public Observable<HttpResult<ApiResult>> createOwnCategoryTemplate(String categoryId, String categoryName) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        // If categoryId is null or empty, id is left out and the request carries only the name;
        // otherwise the id is sent with it.
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("id", categoryId);
        }
        params.put("name", categoryName);

        return withCheckNetwork(apiService.createOwnCategoryTemplate("App.Template.UpdatePclass", params));
    }

    public Observable<HttpResult<ApiResult>> deleteOwnCategoryTemplate(String categoryId) {
        UserEntity currentLoginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = currentLoginUserEntity == null ? "uuid" : currentLoginUserEntity.getUuid();
        String token = currentLoginUserEntity == null ? "token" : currentLoginUserEntity.getToken();

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        // Only the category id is sent with the credentials.
        params.put("id", categoryId);

        return withCheckNetwork(apiService.deleteOwnCategoryTemplate("App.Template.DeletePclass", params));
    }
}
