/*
 * Uploads template edits and images as signed requests. updateTemplate and uploadImage both
 * collect string parameters with the login's uuid and token. They compute a sign through
 * HttpParamSignUtils over those parameters plus the service name and app_key, and send the sign
 * along with them. uploadImage compresses the file with Luban before building a multipart form;
 * uploadGraphic and uploadImageUrl reduce its HttpResult to the uploaded URL or an error.
 */
package app.label.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.print.label.entity.ImageUploadData;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.utils.SpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.HttpParamSignUtils;
import com.talratra.print.label.http.api.ApiService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import com.blankj.utilcode.util.Utils;

public class UploadApi extends BaseRepository {

    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    public Observable<HttpResult<SaveTemplateData>> updateTemplate(String id, String name, String content, String picture,String background) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("content", content);
        map.put("picture", picture);
        // background is sent only when non-empty, so in that case it is also left out of the sign.
        if(!TextUtils.isEmpty(background)) {
            map.put("background", background);
        }

        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();

        map.put("uuid", uuid);
        map.put("token", token);

        // signMap holds the service name and app_key as well as every request field. The service
        // name itself is passed separately to updatePtemplate and is not placed in map.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("service", "App.Template.UpdatePtemplate");
        signMap.put("app_key","YOUR_APP_KEY");

        // The copy is made before sign is added, so the signature never covers itself.
        for (String key : map.keySet()){
            signMap.put(key,map.get(key));
        }

        // app_key and sign enter map only after the copy above, so sign stays out of its own input
        // while app_key is still covered through signMap.
        map.put("app_key","YOUR_APP_KEY");
        map.put("sign", HttpParamSignUtils.getSignMd5(signMap));

        return withCheckNetwork(service.updatePtemplate("App.Template.UpdatePtemplate", map));
    }

    /**
     * Uploads the local file at data's current url and, on success, overwrites that url with the
     * remote one before emitting it. A failed result becomes an Observable error carrying
     * getErroExplainMsg, and data keeps its local path.
     */
    public Observable<String> uploadGraphic(DrawGraphicPrintData data){
        return uploadImage(new File(data.getUrl()))
                .flatMap(new Function<HttpResult<ImageUploadData>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(HttpResult<ImageUploadData> httpResult) {
                        if(httpResult.isSuccess() && httpResult.isSuccess()){
                            data.setUrl(httpResult.getData().getUrl());
                            return Observable.just(httpResult.getData().getUrl());
                        }else {
                            return Observable.error(new Throwable(httpResult.getErroExplainMsg()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                ;
    }

    /**
     * Same success and failure mapping as uploadGraphic, but it only emits the URL and changes
     * nothing else.
     */
    public Observable<String> uploadImageUrl(File file){
        return uploadImage(file)
                .flatMap(new Function<HttpResult<ImageUploadData>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(HttpResult<ImageUploadData> httpResult) {
                        if(httpResult.isSuccess() && httpResult.isSuccess()){
                            return Observable.just(httpResult.getData().getUrl());
                        }else {
                            return Observable.error(new Throwable(httpResult.getErroExplainMsg()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                ;
    }

    public Observable<HttpResult<ImageUploadData>> uploadImage(File file) {
        Map<String, String> map = new HashMap<>();
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();

        map.put("uuid", uuid);
        map.put("token", token);
        // Here app_key is added before signing, so putAll below carries it into signMap together
        // with uuid and token.
        map.put("app_key","YOUR_APP_KEY");

        Map<String, String> signMap = new HashMap<>();
        signMap.put("service", "App.Examples_Upload.Go");
        signMap.putAll(map);
        // Covers only service, uuid, token and app_key; the file part is added later and is not
        // signed.
        map.put("sign",HttpParamSignUtils.getSignMd5(signMap));


        // Every map entry, sign included, becomes a text form part now; the file part is appended
        // later to this same builder inside flatMap.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Set<String> keys = map.keySet();
        for (String key : keys) {
            builder.addFormDataPart(key, map.get(key));
        }

        List<File> list = new ArrayList<>();
        list.add(file);
        // The file is wrapped in a one-element list for Luban's list form of load, and observeOn
        // moves the compression and the upload onto the IO scheduler.
        return Observable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<File> list) throws IOException {
                        // compress the image before uploading
                        return Luban.with(Utils.getApp().getApplicationContext()).load(list).get();
                    }
                })
                .flatMap(new Function<List<File>, ObservableSource<HttpResult<ImageUploadData>>>() {
                    @Override
                    public ObservableSource<HttpResult<ImageUploadData>> apply(List<File> lubanFile) {
                        // Only the first compressed file is used, matching the single file put in
                        // above. It is sent as the file part with an image/png media type whatever
                        // its real format.
                        File lubanFile1 = lubanFile.get(0);
                        builder.addFormDataPart("file", lubanFile1.getName(), RequestBody.create(MediaType.parse("image/png"), lubanFile1));
                        MultipartBody multipartBody = builder.build();
                        return withCheckNetwork(service.uploadImage("App.Examples_Upload.Go", multipartBody));
                    }
                });
    }
}
