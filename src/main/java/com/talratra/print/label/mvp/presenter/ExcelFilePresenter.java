/*
 * Drives the spreadsheet screens: it lists, deletes and uploads the user's stored sheets through
 * the repository, and parses local or shared spreadsheet files into an UploadExcelTemplate for the
 * view. Each network call builds a map with the app key plus the logged-in user's uuid and token,
 * and runs through the loading and bind-until-destroy transformers. Each network callback reaches
 * the view only while it is still attached. Parsing runs inside an Observable that reads the file
 * with ExcelUtils, flattens the column map into a list and ends in onExcelAnalysisSuccess or
 * onExcelAnalysisFail. startUploadFileList takes such a template, names it, encodes it as Base64
 * JSON and sends it.
 */
package com.talratra.print.label.mvp.presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.ExcelUtils;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.ExcelFileHttpEntity;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.mvp.IExcelFile;
import com.talratra.print.label.mvp.repository.IExcelFileRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.utils.StringUtils;
import com.talratra.print.label.utils.UriHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.renranex.filepicker.utils.FileSizeUtil;

public class ExcelFilePresenter extends BasePresenter<IExcelFile.View> implements IExcelFile.Presenter {

    /**
     * Sent as app_key with each of the three server requests built here.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Source of the Observables for the list, delete and upload requests, created once in the
     * constructor.
     */
    private IExcelFileRepository repository;

    public ExcelFilePresenter(IExcelFile.View view) {
        super(view);
        repository = new IExcelFileRepository();
    }

    @Override
    public void getExcelFileList() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("app_key", APP_KEY);
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();

        // With no logged-in user, the literal strings "uuid" and "token" are sent in place of real
        // credentials, so the request still goes out.
        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();

        requestMap.put("uuid", uuid);
        requestMap.put("token", token);

        repository.getExcelFileList(requestMap).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView())).subscribe(new AbstractObserver<ExcelFileHttpEntity>() {
            @Override   
            protected void doSuccess(ExcelFileHttpEntity excelFileHttpEntity) {
                // A null response, or a missing or empty list, never reaches the view, so the view
                // is not told about an empty list.
                if (excelFileHttpEntity != null) {
                    List<ExcelFileHttpEntity.ExcelContent> excelContentList = excelFileHttpEntity.getExcel();
                    if (excelContentList != null && excelContentList.size() > 0) {
                        if(isViewAttached()) {
                            getView().onGetExcelFiletList(excelContentList);
                        }
                    }
                }
            }

            @Override
            protected void doFail(String code, String errorMsg) {
                // Failure handling is left to AbstractObserver, and nothing is passed to the view.
                super.doFail(code, errorMsg);
            }
        });
    }

    @Override
    public void deleteFile(List<Integer> positionList,List<String> ids) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("app_key", APP_KEY);
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();

        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();

        requestMap.put("uuid", uuid);
        requestMap.put("token", token);
        // Only ids go to the server, as one comma-separated value, so ["3", "7"] is sent as "3,7";
        // positionList is not sent and is handed back unchanged to onExcelDeleteSuccess.
        requestMap.put("id", StringUtils.join(ids,","));
        
        repository.deleteFile(requestMap).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView())).subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult baseLogicData) {
                        if(isViewAttached()) {
                            getView().onExcelDeleteSuccess(positionList);
                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        // Errors go to the base observer, and the view gets no delete callback.
                        super.doErrorAndFail();
                    }
                });
    }

    @Override
    public void startUploadFileList(String fileName, UploadExcelTemplate excelTemplate) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("app_key", APP_KEY);
        UserEntity loginUserEntity = SpHelper.getInstance().getLoginUserEntity();

        String uuid = loginUserEntity == null ? "uuid" : loginUserEntity.getUuid();
        String token = loginUserEntity == null ? "token" : loginUserEntity.getToken();

        requestMap.put("uuid", uuid);
        requestMap.put("token", token);
        requestMap.put("name", fileName);
        // This sets the name on the caller's template before encoding, so the name travels both as
        // the name parameter and inside the encoded content, and the caller's object is changed as
        // a side effect.
        excelTemplate.setFileName(fileName);
        // The content is the Base64 form of the template's JSON, built by getContentBase64 below.
        String content = getContentBase64(excelTemplate);
        Log.e("base64", "base64=" + content);

        requestMap.put("content", content);

        repository.uploadFileList(requestMap).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView())).subscribe(new AbstractObserver<ApiResult>() {
            @Override
            protected void doSuccess(ApiResult baseLogicData) {
                if (isViewAttached()) {
                    getView().onExcelUploadSuccess();
                }
            }

            @Override
            protected void doErrorAndFail() {
                super.doErrorAndFail();
            }
        });
    }

    /**
     * 通过外部分享过来的文件
     *
     * @param context
     * @param uri
     */
    public void startAnalysisExcelByShare(Context context, Uri uri) {
        // The first stage resolves the shared Uri to a local File and emits its path. A missing
        // file, or one whose size value is above 300, is reported as an error, and the size case
        // also shows a Toast.
        Observable<String> existObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    File file = UriHelp.getFileFromUri(context, uri);
                    //判断文件是否存在
                    if (file == null || !file.exists()) {
                        //不存在文件
                        emitter.onError(new Exception("文件不存在"));
                        // After onError the create emitter is already disposed, so this onComplete
                        // and the onNext below are dropped and only the error reaches the
                        // subscriber.
                        emitter.onComplete();
                    } else {
                        //判断文件是否大于300kb
                        double size = FileSizeUtil.getFileOrFilesSize(file.getPath(), 2);
                        // The size comes back as a double for unit argument 2, and only values
                        // strictly above 300 are rejected, so 300.0 still passes.
                        if (size > 300) {
                            //大于300k
                            Toast.makeText(context, "文件大小不能超过300kb", Toast.LENGTH_SHORT).show();
                            emitter.onError(new Exception("文件大小不能超过300kb"));
                            emitter.onComplete();
                        }
                    }
                    // For a null file, getPath throws here. The catch then skips re-emitting
                    // because the emitter was already disposed by the earlier onError.
                    emitter.onNext(file.getPath());
                    emitter.onComplete();
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        // Any failure is wrapped in a plain Throwable whose message is the
                        // exception's toString, so the original exception type is not passed on.
                        emitter.onError(new Throwable(e.toString()));
                        emitter.onComplete();
                    }
                }
            }
        });

        // The second stage parses the file at the emitted path into a template and names it with
        // FileUtils.getFileName of that path.
        existObservable.flatMap(new Function<String, ObservableSource<UploadExcelTemplate>>() {
            @Override
            public ObservableSource<UploadExcelTemplate> apply(String path) throws Exception {
                return Observable.create(new ObservableOnSubscribe<UploadExcelTemplate>() {
                    @Override
                    public void subscribe(ObservableEmitter<UploadExcelTemplate> emitter) throws Exception {
                        try {
                            //解析excel
                            Map<Integer, ColumnExcelEntity> excelEntityMap = ExcelUtils.getInstance().readExcel(path);
                            List<ColumnExcelEntity> excelEntityList = new ArrayList<>();
                            // Entries are copied in the map's iteration order, and the Integer
                            // keys are dropped.
                            for (Map.Entry<Integer, ColumnExcelEntity> entry : excelEntityMap.entrySet()) {
                                excelEntityList.add(entry.getValue());
                            }
                            String fileName = FileUtils.getFileName(path);
                            UploadExcelTemplate uploadExcelTemplate = new UploadExcelTemplate(excelEntityList);
                            uploadExcelTemplate.setFileName(fileName);
                            emitter.onNext(uploadExcelTemplate);
                            emitter.onComplete();
                        } catch (Exception e) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable(e.toString()));
                                emitter.onComplete();
                            }
                        }
                    }
                });
            }
        }).compose(RxTransformers.loadingTransformer(getView())).compose(RxTransformers.bindUntilDestroy(getView())).subscribe((new Observer<UploadExcelTemplate>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadExcelTemplate uploadExcelTemplate) {
                //解析excel成功

                getView().onExcelAnalysisSuccess(uploadExcelTemplate.getFileName(), uploadExcelTemplate);
            }

            @Override
            public void onError(Throwable e) {
                // Any error from either stage, including a missing or oversized file, ends in this
                // single failure callback with no detail.
                getView().onExcelAnalysisFail();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void startAnalysisExcel(String path) {
        // Unlike the share path, there is no existence or size check. Only the read runs inside
        // the Observable, and the list is built in onNext.
        Observable<Map<Integer, ColumnExcelEntity>> existObservable = Observable.create(emitter -> {
            try {
                //解析excel
                Map<Integer, ColumnExcelEntity> excelEntityMap = ExcelUtils.getInstance().readExcel(path);
                emitter.onNext(excelEntityMap);
                emitter.onComplete();
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(e.toString()));
                    emitter.onComplete();
                }
            }
        });

        existObservable.compose(RxTransformers.loadingTransformer(getView())).compose(RxTransformers.bindUntilDestroy(getView())).subscribe((new Observer<Map<Integer, ColumnExcelEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<Integer, ColumnExcelEntity> excelEntityMap) {
                //解析excel成功
                File file = new File(path);

                List<ColumnExcelEntity> excelEntityList = new ArrayList<>();
                // Values are collected in the map's iteration order, the same flattening used for
                // shared files.
                for (Map.Entry<Integer, ColumnExcelEntity> entry : excelEntityMap.entrySet()) {
                    excelEntityList.add(entry.getValue());
                }
                UploadExcelTemplate uploadExcelTemplate = new UploadExcelTemplate(excelEntityList);
                // The name is the last path segment, so /sdcard/a/b.xlsx gives b.xlsx. Unlike the
                // share path, the template itself is left unnamed here.
                getView().onExcelAnalysisSuccess(file.getName(), uploadExcelTemplate);
            }

            @Override
            public void onError(Throwable e) {
                // A read failure of any kind reaches the view as one failure callback.
                getView().onExcelAnalysisFail();
            }

            @Override
            public void onComplete() {

            }
        }));

    }

    /**
     * Builds the upload content as Gson JSON of the template, with NaN and infinite values written
     * out instead of rejected. That JSON is then Base64-encoded from its UTF-8 bytes with NO_WRAP,
     * so no line breaks enter the request. A template serialized as {} yields e30=.
     */
    public String getContentBase64(UploadExcelTemplate uploadExcelTemplate) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeSpecialFloatingPointValues();
        Gson gson = gsonBuilder.create();
        String content = gson.toJson(uploadExcelTemplate);
        return new String(Base64.encode(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
