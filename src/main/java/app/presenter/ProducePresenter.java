/*
 * Loads, saves and illustrates product records for a ProduceView. The list and save calls build a
 * parameter map from a fixed app_key plus the logged-in user's uuid and token. When no user is
 * stored, they send the literal texts "uuid" and "token" instead. uploadImage chains compression,
 * bitmap decoding, a local save and an upload, and gives the resulting string to the view. Each
 * request shows loading and is bound to the view's lifetime.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.print.label.entity.ProduceContent;
import com.talratra.print.label.entity.ProduceHttpEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.RxLuBanUtils;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SpHelper;

import app.label.api.ProductApi;
import app.label.api.UploadApi;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.ProduceView;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import api.ApiResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProducePresenter extends BasePresenter<ProduceView> {
    private ProductApi produceApi;
    private UploadApi imageApi;
    public ProducePresenter(@Nullable ProduceView view) {
        super(view);
        produceApi = new ProductApi();
        imageApi = new UploadApi();
    }

    /**
     * Sends name as a filter only when it is non-empty, so a null or empty name asks for the
     * unfiltered list.
     */
    public void fetchProduceList(String name){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_key", "YOUR_PRODUCT_APP_KEY");
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token": userEntity.getToken();

        paramsMap.put("uuid",uuid);
        paramsMap.put("token",token);
        if (!TextUtils.isEmpty(name)) {
            paramsMap.put("name",name);
        }
        produceApi.listProducts(paramsMap)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ProduceHttpEntity>() {
                    @Override
                    protected void doSuccess(ProduceHttpEntity produceData) {
                        // A null ProduceHttpEntity leaves the view unchanged.
                        if (produceData != null) {
                            List<ProduceContent> lists = produceData.getList();
                            // A null or empty list is shown as an empty list, so earlier results
                            // are cleared.
                            if (lists == null) {
                                lists = new ArrayList<>();
                            }
                            if (isViewAttached()) {
                                getView().showProduceList(lists);
                            }

                        }
                    }

                    @Override
                    protected void doFail(String errCode, String msg) {
                        super.doFail(errCode, msg);
                    }
                });
    }

    /**
     * Each step feeds the next: the compressed file path from RxLuBanUtils, the decoded bitmap,
     * the path of the copy saved as "localPic", and then the upload's string result. That result
     * goes to showProduceTitle. A failing step ends the chain, so the view is not called.
     */
    public void uploadImage(String imagePath){
        List<File> files = new ArrayList<>();
        files.add(new File(imagePath));
        RxLuBanUtils.getLubanRxFilePath(files).flatMap(new Function<String, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(String path) throws Exception {
                return Observable.just(BitMapFileUtils.getBitmap(path));
            }
        }).flatMap(new Function<Bitmap, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                return RxTemplateSaveUtils.saveImageToLocal("localPic", bitmap);
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String path) throws Exception {
                return imageApi.uploadImageUrl(new File(path));
            }
        }).compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    protected void doSuccess(String title) {
                        if (isViewAttached()) {
                            getView().showProduceTitle(title);

                        }
                    }
                });

    }

    /**
     * Adds each of the fourteen optional fields only when it is non-empty, so an empty field is
     * left out rather than sent blank. A content with only name and price set sends app_key, uuid,
     * token, name and price.
     */
    public void saveProduce(ProduceContent content){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_key", "YOUR_PRODUCT_APP_KEY");
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null ? "uuid" : userEntity.getUuid();
        String token = userEntity == null ? "token": userEntity.getToken();

        paramsMap.put("uuid",uuid);
        paramsMap.put("token",token);
        if (!TextUtils.isEmpty(content.getId())) {
            paramsMap.put("id",content.getId());
        }
        if (!TextUtils.isEmpty(content.getName())) {
            paramsMap.put("name",content.getName());
        }
        if (!TextUtils.isEmpty(content.getCode())) {
            paramsMap.put("code",content.getCode());
        }
        if (!TextUtils.isEmpty(content.getBrand())) {
            paramsMap.put("brand",content.getBrand());
        }
        if (!TextUtils.isEmpty(content.getAddress())) {
            paramsMap.put("address",content.getAddress());
        }
        if (!TextUtils.isEmpty(content.getUnit())) {
            paramsMap.put("unit",content.getUnit());
        }
        if (!TextUtils.isEmpty(content.getSpecs())) {
            paramsMap.put("specs",content.getSpecs());
        }
        if (!TextUtils.isEmpty(content.getGrade())) {
            paramsMap.put("grade",content.getGrade());
        }
        if (!TextUtils.isEmpty(content.getFactory())) {
            paramsMap.put("factory",content.getFactory());
        }
        if (!TextUtils.isEmpty(content.getYuan())) {
            paramsMap.put("yuan",content.getYuan());
        }
        if (!TextUtils.isEmpty(content.getPrice())) {
            paramsMap.put("price",content.getPrice());
        }
        if (!TextUtils.isEmpty(content.getContact())) {
            paramsMap.put("contact",content.getContact());
        }
        if (!TextUtils.isEmpty(content.getImages())) {
            paramsMap.put("images",content.getImages());
        }
        if (!TextUtils.isEmpty(content.getUrl())) {
            paramsMap.put("url",content.getUrl());
        }

        produceApi.insertProduct(paramsMap)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult apiResult) {
                        if (isViewAttached()) {
                            getView().onProduceEmpty();
                        }
                    }
                });
    }

}
