/*
 * Declares the Retrofit endpoints of the backend as RxJava Observables. Most calls POST form
 * fields to the root of the base URL, with the operation chosen by the "service" query parameter,
 * and wrap the reply in HttpResult. updatePtemplate and uploadImage send a request body instead of
 * form fields. queryTemplateList posts a body to its own relative path without a service
 * parameter. The two GET calls go to an external OAuth host and return unwrapped entities.
 */
package com.talratra.print.label.http.api;

import com.talratra.print.label.entity.AdDataList;
import com.talratra.print.label.entity.AppThirdLoginEntity;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.ExcelFileHttpEntity;
import com.talratra.print.label.entity.ImageUploadData;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.entity.ProduceHttpEntity;
import com.talratra.print.label.entity.PublicCodeData;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.entity.UpdateDeviceEntity;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.WeiXinData;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Instances come from Retrofit.create and need an RxJava 2 call adapter on that Retrofit. Each
 * Observable is cold, so the request is sent once per subscription, and a non-2xx status reaches
 * onError as retrofit2.HttpException.
 */
public interface ApiService {

    /**
     * encoded = true makes Retrofit send keys and values as given, without percent-encoding, so a
     * value holding & or = would split the form body unless the caller encodes it first. Values
     * become text through toString, and a null key or value makes Retrofit throw
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ListPtemplateEntity>> getListPtemplateEntity(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * Plain FieldMap: Retrofit percent-encodes each key and value, so a value "a&b" goes out as
     * a%26b.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<UserEntity>> changePassword(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<CheckUpdateData>> checkUpdate(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<UpdateDeviceEntity>> updateDevice(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<LogoAllEntity>> getLogoTitleList(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<PublicTemplateAllEntity>> getPublicTitleList(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<PicLogoEntity>> getLogoPicList(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ListPublictemplateEntity>> getPublicTemplateList(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ListPublictemplateEntity>> getOwnTemplateCloudList(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * Like login and the email-code calls, this uses plain FieldMap, so user-typed text is encoded
     * by Retrofit rather than by the caller.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<RegisterEntity>> register(@Query("service") String service, @FieldMap Map<String, Object> map);

    /**
     * Shares the PublicCodeData reply type with getTemplateByShareCode; both take pre-encoded
     * fields.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<PublicCodeData>> getCtemplateByCode(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ListPtemplateEntity>> getPtemplateByCode(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ListPtemplateEntity>> searchPublicTemplateList(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * ApiResult comes from the package api, not from this project's entity package.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> deletePtemplate(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * Without FormUrlEncoded, the map is written as the request body by the converter registered
     * on Retrofit; the service parameter still goes in the URL.
     */
    @POST("/")
    Observable<HttpResult<SaveTemplateData>> updatePtemplate(@Query("service") String service, @Body Map<String, String> data);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> bindCodePtemplate(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * Unlike most template calls, the fields here are encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ExcelFileHttpEntity>> getExcelFileList(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<PublicCodeData>> getTemplateByShareCode(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);


    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ListCountryEntity>> getListCountry(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<UserContractEntity>> getUserContract(@Query("service") String service, @FieldMap Map<String, Object> map);


    /**
     * Plain FieldMap; the response carries only the generic ApiResult.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> confirmSweepLogin(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> commitFeedBack(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<UserEntity>> loginByEmailCode(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> getEmailLoginCode(@Query("service") String service, @FieldMap Map<String, Object> map);

    /**
     * Pre-encoded fields, like the other account calls that do not take typed user text, such as
     * feedback and share.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> logoff(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<UserEntity>> login(@Query("service") String service, @FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ShareEntity>> createShareData(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> deleteOwnCategoryTemplate(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> moveTemplateToCategory(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> createOwnCategoryTemplate(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * Fields are encoded by Retrofit; the reply is parsed as CodeEntity.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<CodeEntity>> getCode(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<TypeFaceFontListEntity>> getTypeFaceFontList(@Query("service") String service, @FieldMap Map<String, Object> map);

    /**
     * Uses the same reply type as getTypeFaceFontList; only the service value and the fields
     * differ.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<TypeFaceFontListEntity>> getTypeFaceFontListByFontName(@Query("service") String service, @FieldMap Map<String, Object> map);

    /**
     * The RequestBody goes out unchanged, so the caller sets its content type, for example a
     * multipart body holding the image.
     */
    @POST("/")
    Observable<HttpResult<ImageUploadData>> uploadImage(@Query("service") String service, @Body RequestBody requestBody);

    /**
     * Form-encoded like saveProduce and getProduceList, with Retrofit doing the encoding.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> upLoadExcel(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> saveProduce(@Query("service") String service, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ProduceHttpEntity>> getProduceList(@Query("service") String service, @FieldMap Map<String, Object> map);

    /**
     * The bind and third-party login calls below all pass pre-encoded fields.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> appMarketWxbind(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<ApiResult>> appMarketQQbind(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<AppThirdLoginEntity>> appMarketWxlogin(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<AppThirdLoginEntity>> appMarketQQlogin(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * Plain FieldMap; the reply is parsed as AdDataList.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<AdDataList>> getAdList(@Query("service") String service, @FieldMap Map<String, Object> map);

    /**
     * An absolute URL in GET replaces the base URL, so this call bypasses the backend. The reply
     * is parsed straight into the entity, with no HttpResult wrapper. Query map entries are
     * percent-encoded by Retrofit and must not be null.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WeiXinData.WeiXinTokenEntity> getWeiXinToken(@QueryMap Map<String, String> queryMap);

    /**
     * Same external host and rules as getWeiXinToken: the parameters are sent as a query string
     * and the reply is unwrapped.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WeiXinData.WeiXinUserInfoEntity> getWeiXinUserInfo(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/")
    Observable<HttpResult<OwnTemplateCategoryList>> getOwnTemplateCategory(@Query("service") String service, @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * A path without a leading slash resolves under the base URL's path, while "/" goes to the
     * host root. With a base ending in /app/, this posts to /app/printer/api/template/query. The
     * map is written as the body by the registered converter.
     */
    @POST("printer/api/template/query")
    Observable<HttpResult<TemplatePageEntity>> queryTemplateList(@Body Map<String, Object> query);
}
