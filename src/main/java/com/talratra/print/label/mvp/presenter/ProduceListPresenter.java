/*
 * Handles product records: it loads the server's product list, saves one product, and uploads a
 * photo for it, passing each result to the view only while the view is attached. The list and save
 * requests build the same credential entries from the logged-in user. The photo upload runs a
 * compress, decode, save and upload chain that ends with the remote URL.
 */
package com.talratra.print.label.mvp.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.ProduceContent;
import com.talratra.print.label.entity.ProduceHttpEntity;
import com.talratra.print.label.entity.UserEntity;
import api.ApiResult;
import com.talratra.print.label.mvp.IProducesList;
import com.talratra.print.label.mvp.repository.EditTemplateRepository;
import com.talratra.print.label.mvp.repository.ProduceListRepository;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.RxLuBanUtils;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProduceListPresenter extends BasePresenter<IProducesList.View> implements IProducesList.Presenter {
    private ProduceListRepository repository;
    private EditTemplateRepository editTemplateRepository;
    public ProduceListPresenter(IProducesList.View view) {
        super(view);
        repository= new ProduceListRepository();
        editTemplateRepository= new EditTemplateRepository();
    }

    @Override
    public void getProduceList(String code) {
        // Each request carries the app key plus the logged-in user's uuid and token. With no
        // stored user, the literal strings 'uuid' and 'token' are sent instead.
        Map<String, Object> map = new HashMap<>();
        map.put("app_key", "YOUR_APP_KEY");
        UserEntity entity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = entity == null?"uuid":entity.getUuid();
        String token = entity == null ? "token":entity.getToken();
        map.put("uuid", uuid);
        map.put("token", token);
        // A non-empty code is sent as the name parameter to narrow the list. A null or empty code
        // requests the list without that filter.
        if (!TextUtils.isEmpty(code)){
            map.put("name", code);
        }
        repository.getProduceList(map)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ProduceHttpEntity>() {
                    @Override
                    protected void doSuccess(ProduceHttpEntity data) {
                        // A null response body produces no view callback at all.
                        if (null != data){
                            List<ProduceContent> list = data.getList();
                            // A null result list reaches the view as an empty list, so the view
                            // always shows the current result.
                            if (isViewAttached()){
                                getView().onGetProduceList(null == list ? new ArrayList<ProduceContent>() : list);
                            }
                        }
                    }

                    @Override
                    protected void doFail(String errCode, String errorMsg) {
                        super.doFail(errCode, errorMsg);
                    }
                });

    }

    @Override
    public void saveProduce(ProduceContent content) {
        // Each product field is sent only when it is non-empty, so a blank field is left out of
        // the request rather than sent as an empty string. content itself must be non-null,
        // because every getter is called on it.
        Map<String, Object> map = new HashMap<>();
        map.put("app_key", "YOUR_APP_KEY");
        UserEntity entity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = entity == null?"uuid":entity.getUuid();
        String token = entity == null ? "token":entity.getToken();
        map.put("uuid", uuid);
        map.put("token", token);
        if (!TextUtils.isEmpty(content.getId())){
            map.put("id", content.getId());
        }
        if (!TextUtils.isEmpty(content.getName())){
            map.put("name", content.getName());
        }
        if (!TextUtils.isEmpty(content.getCode())){
            map.put("code", content.getCode());
        }
        if (!TextUtils.isEmpty(content.getBrand())){
            map.put("brand", content.getBrand());
        }
        if (!TextUtils.isEmpty(content.getAddress())){
            map.put("address", content.getAddress());
        }
        if (!TextUtils.isEmpty(content.getUnit())){
            map.put("unit", content.getUnit());
        }
        if (!TextUtils.isEmpty(content.getSpecs())){
            map.put("specs", content.getSpecs());
        }
        if (!TextUtils.isEmpty(content.getGrade())){
            map.put("grade", content.getGrade());
        }
        if (!TextUtils.isEmpty(content.getFactory())){
            map.put("factory", content.getFactory());
        }
        if (!TextUtils.isEmpty(content.getYuan())){
            map.put("yuan", content.getYuan());
        }
        if (!TextUtils.isEmpty(content.getPrice())){
            map.put("price", content.getPrice());
        }
        if (!TextUtils.isEmpty(content.getContact())){
            map.put("contact", content.getContact());
        }
        if (!TextUtils.isEmpty(content.getImages())){
            map.put("images", content.getImages());
        }
        if (!TextUtils.isEmpty(content.getUrl())){
            map.put("url", content.getUrl());
        }

        repository.saveProduce(map)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ApiResult>() {
                    @Override
                    protected void doSuccess(ApiResult data) {
                        if (isViewAttached()){
                            getView().onSaveSuccess();
                        }
                    }
                });

    }

    /**
     * Passes the photo through RxLuBanUtils, decodes each resulting file to a bitmap, writes it
     * back to local storage under the name 'localPic', uploads that file and hands the returned
     * URL to the view. Every path emitted by the compression step runs through the whole chain, so
     * each emission can produce its own upload and view callback.
     */
    public void saveLocalImageToService(String photoPath) {

        List<File> files = new ArrayList<>();
        files.add(new File(photoPath));
        RxLuBanUtils.getLubanRxFilePath(files)
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(String s) throws Exception {
                        return Observable.just(BitMapFileUtils.getBitmap(s));
                    }
                })
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                        return RxTemplateSaveUtils.saveImageToLocal("localPic", bitmap);
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String image) throws Exception {
                        return editTemplateRepository.uploadImage(new File(image));
                    }
                })
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new AbstractNormalObserver<String>() {
                    @Override
                    protected void doSuccess(String url) {
                        if (isViewAttached()){
                            getView().onUploadImageSuccess(url);
                        }
                    }
                });

    }
}
