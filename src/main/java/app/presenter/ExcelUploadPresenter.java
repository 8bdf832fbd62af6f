/*
 * Lists, deletes and uploads Excel-based templates through ExcelApi, and reads local Excel files
 * into an UploadExcelTemplate for ExcelImportView. Each server request carries app_key, uuid and
 * token, the last two taken from the login user stored in SpHelper. Local reading goes through
 * ExcelUtils, either from a path (parseExcel) or from a picked Uri that is first resolved to a
 * file and size-checked (pickExcelFile); both hand the result to showUploadResult. uploadTemplate
 * then serializes the template to JSON, Base64-encodes it and sends it as the content field.
 */
package app.presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.label.api.ExcelApi;
import com.blankj.utilcode.util.FileUtils;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.ExcelUtils;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talratra.print.label.entity.ExcelFileHttpEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.utils.StringUtils;
import com.talratra.print.label.utils.UriHelp;

import io.reactivex.disposables.Disposable;
import me.renranex.filepicker.utils.FileSizeUtil;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.ExcelImportView;
import api.ApiResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public class ExcelUploadPresenter extends BasePresenter<ExcelImportView> {

    /**
     * Shared by deleteExcel, loadExcelFiles and uploadTemplate.
     */
    private ExcelApi model = new ExcelApi();

    public ExcelUploadPresenter(@Nullable ExcelImportView view) {
        super(view);
    }

    /**
     * Runs the blocking ExcelUtils read inside an Observable.create body, emits the column map
     * once and then completes. A failure is turned into a new Throwable built from e.toString(),
     * so onError gets only the message text, not the original exception type. If the emitter is
     * already disposed, the failure is dropped.
     */
    private static void readExcelAsync(String path, ObservableEmitter<Map<Integer, ColumnExcelEntity>> emitter) {
        try {
            Map<Integer, ColumnExcelEntity> result = ExcelUtils.getInstance().readExcel(path);
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                emitter.onError(new Throwable(e.toString()));
                emitter.onComplete();
            }
        }
    }

    /**
     * Asks the server to delete the rows whose ids are given, then tells the view which list
     * positions to act on. indexList is not sent; it is only handed back to showSelectedRows after
     * the server accepts the deletion.
     */
    public void deleteExcel(List<Integer> indexList, List<String> idList) {
        //构建参数
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        // With no stored login user, the literal strings "uuid" and "token" are sent in place of
        // real credentials.
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        params.put("uuid", uuid);
        params.put("token", token);

        // Ids travel as one comma-separated string; for example, ["12", "40"] becomes "12,40".
        params.put("id", StringUtils.join(idList, ","));

        model.deleteExcel(params)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {

                    @Override
                    protected void doSuccess(ApiResult data) {
                        if (isViewAttached()) {
                            getView().showSelectedRows(indexList);
                        }
                    }

                    // Delegates to the base handler unchanged, so no view callback follows a
                    // failed deletion.
                    @Override
                    protected void doErrorAndFail() {
                        super.doErrorAndFail();
                    }
                });

    }


    /**
     * Turns the template into a Base64 string of its UTF-8 JSON.
     * serializeSpecialFloatingPointValues lets NaN and infinite numbers be written instead of
     * making Gson throw. Base64.DEFAULT is zero, so the flags amount to NO_WRAP and the output has
     * no line breaks, which keeps it a single form value.
     */
    public String encodeTemplate(UploadExcelTemplate uploadExcelTemplate) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeSpecialFloatingPointValues();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(uploadExcelTemplate);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        byte[] base64 = Base64.encode(bytes, Base64.NO_WRAP | Base64.DEFAULT);
        return new String(base64, StandardCharsets.UTF_8);
    }

    /**
     * Requests the user's Excel list with state 1 and shows it only when the response holds at
     * least one entry. A null body, a null list or an empty list leaves the view as it was.
     */
    public void loadExcelFiles() {
        //构建参数
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("state", 1);
        model.listExcel(params)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ExcelFileHttpEntity>() {

                    @Override
                    protected void doSuccess(ExcelFileHttpEntity data) {
                        if (data != null) {
                            List<ExcelFileHttpEntity.ExcelContent> excelFileList = data.getExcel();
                            if (excelFileList != null && excelFileList.size() > 0) {
                                if (isViewAttached()) {
                                    getView().showExcelContent(excelFileList);
                                }
                            }
                        }
                    }

                    // Only passes through to the base failure handling.
                    @Override
                    protected void doFail(String errorCode, String message) {
                        super.doFail(errorCode, message);
                    }
                });
    }

    /**
     * Reads the Excel file at path and reports its columns and the file name to the view. This
     * chain sets no scheduler of its own, so the read runs on the subscribing thread unless the
     * composed transformers move it.
     */
    public void parseExcel(final String path) {
        Observable.<Map<Integer, ColumnExcelEntity>>create(emitter -> readExcelAsync(path, emitter)).compose(RxTransformers.loadingTransformer(getView())).compose(RxTransformers.bindUntilDestroy(getView())).subscribe(new Observer<Map<Integer, ColumnExcelEntity>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Map<Integer, ColumnExcelEntity> map) {
                // The name shown is the last path segment; for example, /sdcard/a/list.xls gives
                // list.xls.
                File file = new File(path);
                List<ColumnExcelEntity> columnExcelEntityList = new ArrayList<>();
                Set<Map.Entry<Integer, ColumnExcelEntity>> set = map.entrySet();
                Iterator<Map.Entry<Integer, ColumnExcelEntity>> iterator = set.iterator();
                // Keeps only the column entities, in the order the returned map iterates; the
                // integer keys are dropped.
                while (iterator.hasNext()) {
                    Map.Entry<Integer, ColumnExcelEntity> mapentry = (Map.Entry<Integer, ColumnExcelEntity>) iterator.next();
                    columnExcelEntityList.add(mapentry.getValue());
                }
                UploadExcelTemplate uploadExcelTemplate = new UploadExcelTemplate(columnExcelEntityList);
                getView().showUploadResult(file.getName(), uploadExcelTemplate);
            }

            // A read failure is reported through onReadFailed.
            @Override
            public void onError(Throwable e) {
                getView().onReadFailed();
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * Resolves a picked Uri to a File, checks it, reads it as Excel and shows the result, using
     * two Observable.create stages joined by flatMap. The first stage emits the file path. The
     * second reads the workbook, builds the template and stamps it with the name from
     * FileUtils.getFileName, so a template from this path already carries its name.
     */
    public void pickExcelFile(Context context, Uri uri) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        File file = UriHelp.getFileFromUri(context, uri);
                        if (file != null && file.exists()) {
                            // A size above 300, as measured by getFileOrFilesSize with unit
                            // argument 2, shows a toast and signals an error.
                            if (FileSizeUtil.getFileOrFilesSize(file.getPath(), 2) > 300) {
                                Toast.makeText(context, "文件大小不能超过300kb", Toast.LENGTH_SHORT).show();
                                emitter.onError(new Exception("文件大小不能超过300kb"));
                                emitter.onComplete();
                            }
                        } else {
                            // A Uri that resolves to nothing, or to a file that does not exist,
                            // ends the stream with an error.
                            emitter.onError(new Exception("文件不存在"));
                            emitter.onComplete();
                        }
                        emitter.onNext(file.getPath());
                        emitter.onComplete();
                    } catch (Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(e.toString()));
                            emitter.onComplete();
                        }
                    }
                }).flatMap((Function<String, ObservableSource<UploadExcelTemplate>>) path -> Observable.create((ObservableOnSubscribe<UploadExcelTemplate>) emitter -> {
                    // Repeats parseExcel's map-to-list conversion inside the stream, so the
                    // subscriber receives a finished template rather than the raw map.
                    try {
                        Map<Integer, ColumnExcelEntity> map = ExcelUtils.getInstance().readExcel(path);
                        List<ColumnExcelEntity> columnExcelEntityList = new ArrayList<>();
                        Set<Map.Entry<Integer, ColumnExcelEntity>> set = map.entrySet();
                        Iterator<Map.Entry<Integer, ColumnExcelEntity>> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, ColumnExcelEntity> mapentry = (Map.Entry<Integer, ColumnExcelEntity>) iterator.next();
                            columnExcelEntityList.add(mapentry.getValue());
                        }
                        String name = FileUtils.getFileName(path);
                        UploadExcelTemplate uploadExcelTemplate = new UploadExcelTemplate(columnExcelEntityList);
                        uploadExcelTemplate.setFileName(name);
                        emitter.onNext(uploadExcelTemplate);
                        emitter.onComplete();
                    } catch (Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(e.toString()));
                            emitter.onComplete();
                        }
                    }
                }))
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<UploadExcelTemplate>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(UploadExcelTemplate uploadExcelTemplate) {
                        // The name comes from the template itself, set in the flatMap stage.
                        getView().showUploadResult(uploadExcelTemplate.getFileName(), uploadExcelTemplate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, in resolving, size checking or reading, sends the view back
                        // to onReadFailed.
                        getView().onReadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uploads a template under the given name with state 1. The name is written into the template
     * before encoding, so it appears both as the name field and inside the Base64 JSON content.
     */
    public void uploadTemplate(String name, UploadExcelTemplate uploadExcelTemplate) {
        //构建参数
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token" : userEntity.getToken();
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("name", name);
        params.put("state", 1);
        uploadExcelTemplate.setFileName(name);
        String contentBase64 = encodeTemplate(uploadExcelTemplate);
        // Logs the full encoded content at error level on every upload.
        Log.e("base64", "base64=" + contentBase64);
        params.put("content", contentBase64);

        model.updateExcel(params).compose(RxTransformers.loadingTransformer(getView())).compose(RxTransformers.bindUntilDestroy(getView())).subscribe(new HttpResultSubscriber<ApiResult>() {

            @Override
            protected void doSuccess(ApiResult data) {
                if (isViewAttached()) {
                    // onUploadFinish fires only on server success, and only while the view is
                    // attached.
                    getView().onUploadFinish();
                }
            }

            @Override
            protected void doErrorAndFail() {
                super.doErrorAndFail();
            }

        });
    }

}
