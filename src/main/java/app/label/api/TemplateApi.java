/*
 * Wraps the template-related remote calls and three local database reads in RxJava Observables.
 * Most methods read the stored login from SpHelper and put its uuid and token into a fresh HashMap
 * with their own fields; when nobody is logged in, the literal strings uuid and token are used.
 * They then hand the map and a service name to the shared ApiService through the inherited
 * withCheckNetwork. getLocalAds, getLocalTemplates and getHomeTemplates instead query DAOs from
 * PrintDataBaseUtils and wrap the rows in a success HttpResult, so callers handle local and remote
 * data the same way.
 */
package app.label.api;

import android.text.TextUtils;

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
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.utils.SpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import api.ApiResult;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public class TemplateApi extends BaseRepository {
    /**
     * One ApiService proxy per TemplateApi instance, shared by every remote method.
     */
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * Sends both the code and the template id with the login fields; neither is checked for empty
     * here.
     */
    public Observable<HttpResult<ApiResult>> bindCodeTemplate(String code, String id) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("code", code);
        map.put("id", id);
        return withCheckNetwork(service.bindCodePtemplate("App.Template.BindCodePtemplate", map));
    }

    public Observable<HttpResult<ApiResult>> updateClass(String id, String name) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        // A null or empty id is left out of the request entirely rather than sent blank, so one
        // method covers both the call with an id and the call without one.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        map.put("name", name);
        return withCheckNetwork(service.createOwnCategoryTemplate("App.Template.UpdatePclass", map));
    }

    /**
     * The id is put into the map as given; a null id is stored as null.
     */
    public Observable<HttpResult<ApiResult>> deleteClass(String id) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("id", id);
        return withCheckNetwork(service.deleteOwnCategoryTemplate("App.Template.DeletePclass", map));
    }

    public Observable<HttpResult<ApiResult>> deleteTemplates(List<Template> templates) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        // Builds a comma-separated id list with no trailing comma: templates with ids 3, 7 and 9
        // give "3,7,9". An empty list leaves tempIds as the empty string, and a null list throws
        // NullPointerException at templates.size().
        String tempIds = "";
        for (int i = 0; i < templates.size(); i++) {
            Template template = templates.get(i);
            if(i == 0){
                tempIds = tempIds + template.getId();
            }else {
                tempIds = tempIds + "," + template.getId();
            }
        }
        map.put("id", tempIds);
        return withCheckNetwork(service.deletePtemplate("App.Template.DeletePtemplate", map));
    }

    /**
     * Unlike the other remote calls, this sends no login fields, only app=Android, under the
     * App.Examples_Upload.Ad service name.
     */
    public Observable<HttpResult<AdDataList>> getAds() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "Android");
        return withCheckNetwork(service.getAdList("App.Examples_Upload.Ad", map));
    }

    /**
     * Looks up a template by code through GetCtemplateByCode and returns PublicCodeData, the same
     * result type as getShareTemplateByCode.
     */
    public Observable<HttpResult<PublicCodeData>> getCodeTemplate(String code) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("code", code);
        return withCheckNetwork(service.getCtemplateByCode("App.Template.GetCtemplateByCode", map));
    }

    /**
     * Reads ads from the local ad DAO instead of the network; withCheckNetwork is not applied
     * here.
     */
    public Observable<HttpResult<AdDataList>> getLocalAds(){
        return PrintDataBaseUtils.getAdDao().getAdDataList()
                .flatMapObservable(new Function<List<AdData>, ObservableSource<HttpResult<AdDataList>>>() {
                    @Override
                    public ObservableSource<HttpResult<AdDataList>> apply(List<AdData> ads) {
                        // HttpResult.createSuccessAdDataList puts the rows into the same result
                        // type that getAds returns, so callers can switch between the two sources
                        // without changing how they handle the result.
                        return Observable.just(HttpResult.createSuccessAdDataList(ads));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<HttpResult<ListPtemplateEntity>> getLocalTemplates() {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        // userId becomes the empty string when no user is logged in or the stored uuid is null or
        // empty, so the DAO is never queried with null.
        String userId = userEntity != null ? userEntity.getUuid(): "";
        if(TextUtils.isEmpty(userId)){
            userId = "";
        }
        // flatMapObservable is used because the DAO returns a one-shot source (a Single or Maybe);
        // the list it yields becomes one success HttpResult.
        return PrintDataBaseUtils.getTemplateDao().getTemplateList(userId)
                .flatMapObservable(new Function<List<Template>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<ListPtemplateEntity>> apply(List<Template> templates) {
                        return Observable.just(HttpResult.createSuccessData(templates));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<HttpResult<ListPtemplateEntity>> getHomeTemplates() {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String userId = userEntity != null ? userEntity.getUuid(): "";
        if(TextUtils.isEmpty(userId)){
            userId = "";
        }
        // Here the DAO returns an Observable, so plain flatMap is used, and each list it emits is
        // wrapped in its own success result, not just the first.
        return PrintDataBaseUtils.getTemplateDao().getHomePageTemplateList(userId)
                .flatMap(new Function<List<Template>, ObservableSource<HttpResult<ListPtemplateEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<ListPtemplateEntity>> apply(List<Template> templates) {
                        return Observable.just(HttpResult.createSuccessData(templates));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only uuid and token, so the result depends entirely on the stored login.
     */
    public Observable<HttpResult<OwnTemplateCategoryList>> listClasses() {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        return withCheckNetwork(service.getOwnTemplateCategory("App.Template.ListPclass", map));
    }

    /**
     * Uses the same ListPtemplate service name as listTemplates, but adds the category id and a
     * fixed state of "1". It goes through getOwnTemplateCloudList and returns a
     * ListPublictemplateEntity.
     */
    public Observable<HttpResult<ListPublictemplateEntity>> listPublicTemplates(String id) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("id", id);
        map.put("state", "1");
        return withCheckNetwork(service.getOwnTemplateCloudList("App.Template.ListPtemplate", map));
    }

    /**
     * Returns a ListPtemplateEntity for the code. getShareTemplateByCode below sends a code
     * through GetfxPtemplate instead and returns PublicCodeData.
     */
    public Observable<HttpResult<ListPtemplateEntity>> getTemplateByCode(String code){
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("code", code);

        return withCheckNetwork(service.getPtemplateByCode("App.Template.GetPtemplateByCode", map));
    }

    public Observable<HttpResult<PublicCodeData>> getShareTemplateByCode(String code){
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("code", code);

        return withCheckNetwork(service.getTemplateByShareCode("App.Template.GetfxPtemplate", map));

    }

    /**
     * Lists the login's templates with no category filter; compare listPublicTemplates, which adds
     * id and state under the same service name.
     */
    public Observable<HttpResult<ListPtemplateEntity>> listTemplates() {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        return withCheckNetwork(service.getListPtemplateEntity("App.Template.ListPtemplate", map));
    }

    public Observable<HttpResult<ApiResult>> moveTemplates(String classId, List<String> templateIds) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        // The target category goes under pclassid, while id carries the templates being moved.
        map.put("pclassid", classId);

        // Joined the same way as in deleteTemplates: ids a and b become "a,b", and an empty list
        // sends an empty string.
        String ids = "";
        for (int i = 0; i < templateIds.size(); i++) {
            String id = templateIds.get(i);
            if(i == 0){
                ids = ids + id;
            }else {
                ids = ids + "," + id;
            }
        }

        map.put("id", ids);
        return withCheckNetwork(service.moveTemplateToCategory("App.Template.Templateclass", map));
    }

    /**
     * Asks FxPtemplate for share data about one template id and returns it as a ShareEntity.
     */
    public Observable<HttpResult<ShareEntity>> getShareTemplate(String id) {
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("id", id);
        return withCheckNetwork(service.createShareData("App.Template.FxPtemplate", map));
    }
}
