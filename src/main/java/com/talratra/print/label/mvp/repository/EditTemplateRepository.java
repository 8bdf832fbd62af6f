/*
 * Saves edited label templates and uploads images, each request carrying the stored login identity
 * and an MD5 signature over its parameters plus the service name. Template updates go straight to
 * the API. Image uploads first compress with Luban on the IO scheduler; a bitmap is first written
 * to a PNG under app storage. The compressed file is then appended to a multipart form whose text
 * fields were filled before compression. The uploadImage overloads reduce the upload response to
 * the returned image URL and turn an unsuccessful result into an error.
 */
package com.talratra.print.label.mvp.repository;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.ImageUploadData;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpParamSignUtils;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IEditTemplate;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.utils.LocalFileUtils;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class EditTemplateRepository extends BaseRepository implements IEditTemplate.Repository {

    private ApiService apiService;

    public EditTemplateRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    /**
     * Updates a template by id. The background field is sent only when non-empty, so an empty or
     * null background is left out of both the request and the signature.
     */
    @Override
    public Observable<HttpResult<SaveTemplateData>> updatePtemplate(String templateId, String templateName, String printParams, String url, String backGround) {
        Map<String, String> map = new HashMap<>();
        map.put("id", templateId);
        map.put("name", templateName);
        map.put("content", printParams);
        map.put("picture", url);
        if (!TextUtils.isEmpty(backGround)) {
            map.put("background", backGround);
        }
        // Without a stored login, the literal strings "uuid" and "token" are sent, as in the
        // upload methods.
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();
        map.put("uuid", uuid);
        map.put("token", token);

        //签名
        Map<String, String> signMap = new HashMap<>();
        signMap.put("service", "App.Template.UpdatePtemplate");
        signMap.put("app_key", "YOUR_APP_KEY");
        for (String k : map.keySet()) {
            signMap.put(k, map.get(k));
        }
        // app_key and sign are added only after the signature is computed, so sign is never part
        // of its own input.
        map.put("app_key", "YOUR_APP_KEY");
        map.put("sign", HttpParamSignUtils.getSignMd5(signMap));

        return withCheckNetwork(apiService.updatePtemplate("App.Template.UpdatePtemplate", map));
    }

    /**
     * 图片上传-通过文件
     */
    @Override
    public Observable<HttpResult<ImageUploadData>> uploadImageByFile(final File file) {


        // Builds the upload's text fields: identity and app key, then a signature over those plus
        // the service name. Here app_key is already in map before signing, unlike in the template
        // update.
        final Map<String, String> map = new HashMap<>();
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("app_key", "YOUR_APP_KEY");

        Map<String, String> signMap = new HashMap<>();
        signMap.put("service", "App.Examples_Upload.Go");
        signMap.putAll(map);
        map.put("sign", HttpParamSignUtils.getSignMd5(signMap));
        // The builder gets the text fields now and the file part later inside flatMap, after
        // compression. It is built there once, since just emits a single list.
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            builder.addFormDataPart(key, map.get(key));
        }

        List<File> files = new ArrayList<>();
        files.add(file);
        // The file is wrapped in a one-element list to match Luban's list-based load and get.
        // observeOn moves the compression and the upload call onto the IO scheduler.
        return Observable.just(files)
                .observeOn(Schedulers.io())
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        return Luban.with(Utils.getApp().getApplicationContext()).load(files).get();
                    }
                })
                .flatMap(new Function<List<File>, ObservableSource<HttpResult<ImageUploadData>>>() {
                    @Override
                    public ObservableSource<HttpResult<ImageUploadData>> apply(List<File> files) throws Exception {
                        // Only the first compressed file is used, and it is sent as part "file"
                        // labelled image/png whatever its real format.
                        File compressFile = files.get(0);
                        builder.addFormDataPart("file", compressFile.getName(), RequestBody.create(MediaType.parse("image/png"), compressFile));
                        MultipartBody body = builder.build();
                        return withCheckNetwork(apiService.uploadImage("App.Examples_Upload.Go", body));
                    }
                });

    }

    /**
     * 图片上传-通过BitMap
     */
    public Observable<HttpResult<ImageUploadData>> uploadImageByBitMap(final Bitmap bitmap) {


        // Builds and signs the same text fields as the file upload.
        final Map<String, String> map = new HashMap<>();
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();
        map.put("uuid", uuid);
        map.put("token", token);
        map.put("app_key", "YOUR_APP_KEY");

        Map<String, String> signMap = new HashMap<>();
        signMap.put("service", "App.Examples_Upload.Go");
        signMap.putAll(map);
        map.put("sign", HttpParamSignUtils.getSignMd5(signMap));
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            builder.addFormDataPart(key, map.get(key));
        }
        return Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, List<File>>() {

                    @Override
                    public List<File> apply(Bitmap bitmap) throws Exception {
                        // Writes the bitmap as a PNG into a template folder under the app's
                        // external files directory, creating folders as needed. The name is "-"
                        // plus the current milliseconds, e.g. "-1234.png".
                        String dir = Utils.getApp().getApplicationContext().getExternalFilesDir(LocalFileUtils.parentDirName).getAbsolutePath();
                        FileUtils.createOrExistsDir(dir);
                        String templatePath = dir + File.separator + "template"; //保存模板图片
                        FileUtils.createOrExistsDir(templatePath);
                        String storePath = templatePath + File.separator + "-" + System.currentTimeMillis() + ".png";
                        ImageUtils.save(bitmap, storePath, Bitmap.CompressFormat.PNG);
                        List<File> files = new ArrayList<>();
                        files.add(new File(storePath));
                        return files;
                    }
                })
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        // From here the pipeline matches the file upload: compress, take the first
                        // file, append it and send.
                        return Luban.with(Utils.getApp().getApplicationContext()).load(files).get();
                    }
                })
                .flatMap(new Function<List<File>, ObservableSource<HttpResult<ImageUploadData>>>() {
                    @Override
                    public ObservableSource<HttpResult<ImageUploadData>> apply(List<File> files) throws Exception {
                        File compressFile = files.get(0);
                        builder.addFormDataPart("file", compressFile.getName(), RequestBody.create(MediaType.parse("image/png"), compressFile));
                        MultipartBody body = builder.build();
                        return withCheckNetwork(apiService.uploadImage("App.Examples_Upload.Go", body));
                    }
                });

    }


    /**
     * Reduces the bitmap upload to the returned image URL. An unsuccessful result becomes an error
     * carrying the server's explanation message.
     */
    public Observable<String> uploadImage(Bitmap bitmap) {
        return uploadImageByBitMap(bitmap).flatMap(new Function<HttpResult<ImageUploadData>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(HttpResult<ImageUploadData> httpResult) throws Exception {
                if (!httpResult.isSuccess() || httpResult == null || !httpResult.isSuccess()) {
                    return Observable.error(new Throwable(httpResult.getErroExplainMsg()));
                } else {
                    return Observable.just(httpResult.getData().getUrl());
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Uploads the file at the data's url path and, on success, overwrites the data's url with the
     * remote URL before emitting it, so the caller's object is changed as a side effect.
     */
    public Observable<String> uploadImage(DrawGraphicPrintData data) {
        String uri = data.getUrl();

        return uploadImageByFile(new File(uri)).flatMap(new Function<HttpResult<ImageUploadData>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(HttpResult<ImageUploadData> httpResult) throws Exception {
                if (!httpResult.isSuccess() || httpResult == null || !httpResult.isSuccess()) {
                    return Observable.error(new Throwable(httpResult.getErroExplainMsg()));
                } else {
                    data.setUrl(httpResult.getData().getUrl());
                    return Observable.just(httpResult.getData().getUrl());
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Like the other overloads, but a success with no data or no URL is also turned into an error,
     * so the emitted string is never null.
     */
    public Observable<String> uploadImage(File uri) {

        return uploadImageByFile(uri).flatMap(new Function<HttpResult<ImageUploadData>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(HttpResult<ImageUploadData> httpResult) throws Exception {
                if (!httpResult.isSuccess() || !httpResult.isSuccess() || httpResult.getData() == null || httpResult.getData().getUrl() == null) {
                    return Observable.error(new Throwable(httpResult.getErroExplainMsg()));
                } else {
                    return Observable.just(httpResult.getData().getUrl());
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
