/*
 * Saves a bitmap into the app's external "image" folder on an IO thread, and pushes a template to
 * the server. The template picture and every local graphic of the print data are uploaded in
 * parallel. The template is then updated remotely with the uploaded picture URL and the Base64
 * print content. uploadImageToService subscribes by itself and, on success, stores the template in
 * the local database. uploadImageToServiceRx hands back the same chain for the caller to
 * subscribe. In both, the picture upload must stay first in the zip list, because only objects[0]
 * is read.
 */
package com.talratra.print.label.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.rx.HttpResultSubscriber;

import app.label.api.UploadApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RxTemplateSaveUtils {

  /**
   * Shared by both upload methods; every request in this class goes through this one UploadApi
   * instance.
   */
  static UploadApi templateRepository = new UploadApi();

  public static Observable<String> saveImageToLocal(String filename, Bitmap bitmap) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String directory = Utils.getApp().getApplicationContext().getExternalFilesDir("image").getAbsoluteFile().getAbsolutePath();
        // Each save gets its own file name, built from "image" plus the next id of
        // SnowflakeIdUtils, so earlier images are not overwritten.
        String tempFileName = "image" + SnowflakeIdUtils.getInstance().nextId();
        try {
          // Each emission is guarded, so nothing reaches a subscriber that has already disposed.
          if (!emitter.isDisposed()) {
            String filePath = BitMapFileUtils.savePhotoTo(bitmap, directory, tempFileName);
            emitter.onNext(filePath);
          }
        } catch (Exception e) {
          if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(e));
          }
        } finally {
          // After onError the RxJava emitter reports itself disposed, so this check keeps
          // onComplete from following an error.
          if (!emitter.isDisposed()) {
            emitter.onComplete();
          }
        }
      }
    }).subscribeOn(Schedulers.io());
  }

  public static void uploadImageToService(Template template, AllPrintData allPrintData) {
    List<Observable<?>> observables = new ArrayList<>();
    // Added first on purpose: zip passes results in list order, and the combiner reads the picture
    // URL from index 0.
    observables.add(templateRepository.uploadImageUrl(new File(template.getPicture())));
    if (allPrintData.getImageLabel() != null && allPrintData.getImageLabel().size() > 0) {
      for (DrawGraphicPrintData drawGraphicPrintData : allPrintData.getImageLabel()) {
        // A graphic is uploaded only when its url is non-empty and does not start with "http"; a
        // url that starts with "http" is left out of the uploads.
        if (!TextUtils.isEmpty(drawGraphicPrintData.getUrl()) && !drawGraphicPrintData.getUrl().startsWith("http")) {
          Observable<?> graphicObservable = templateRepository.uploadGraphic(drawGraphicPrintData);
          observables.add(graphicObservable);
        }
      }
    }
    // zip waits until every upload has emitted and fails as soon as any of them fails. The graphic
    // results only need to arrive; they are not read.
    Observable.zip(observables, new Function<Object[], Template>() {
      @Override
      public Template apply(Object[] objects) throws Exception {
        String url = (String) objects[0];
        template.setPicture(url);
        return template;
      }
    }).flatMap(new Function<Template, ObservableSource<HttpResult<SaveTemplateData>>>() {
      @Override
      public ObservableSource<HttpResult<SaveTemplateData>> apply(Template template) throws Exception {
        // The id is turned into a string by concatenation, and getPicture now returns the URL
        // written in the zip step.
        return templateRepository.updateTemplate(template.getId() + "", template.getName(), allPrintData.getContentBase64(), template.getPicture(), template.getBackground()).subscribeOn(Schedulers.io());
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResultSubscriber<SaveTemplateData>(false) {
      @Override
      protected void doSuccess(SaveTemplateData saveTemplateData) {
        // The local copy gets the logged-in user's uuid, the id returned by the server and status
        // 2 before it is inserted. The insert runs on an IO thread and its result is not observed.
        template.setUuid(SpHelper.getInstance().getLoginUserEntity().getUuid());
        template.setId(saveTemplateData.getId());
        template.setStatus(2);
        PrintDataBaseUtils.getTemplateDao().insert(template).subscribeOn(Schedulers.io()).subscribe();
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
      }
    });
  }


  /**
   * Builds the same upload-then-update chain as uploadImageToService, but does not subscribe and
   * does not store anything locally. The caller gets the HttpResult on the main thread and handles
   * saving.
   */
  public static Observable<HttpResult<SaveTemplateData>> uploadImageToServiceRx(Template template, AllPrintData allPrintData) {
    List<Observable<?>> observables = new ArrayList<>();
    observables.add(templateRepository.uploadImageUrl(new File(template.getPicture())));
    if (allPrintData.getImageLabel() != null && allPrintData.getImageLabel().size() > 0) {
      for (DrawGraphicPrintData drawGraphicPrintData : allPrintData.getImageLabel()) {
        if (!TextUtils.isEmpty(drawGraphicPrintData.getUrl()) && !drawGraphicPrintData.getUrl().startsWith("http")) {
          Observable<?> graphicObservable = templateRepository.uploadGraphic(drawGraphicPrintData);
          observables.add(graphicObservable);
        }
      }
    }
    return Observable.zip(observables, new Function<Object[], Template>() {
              @Override
              public Template apply(Object[] objects) throws Exception {
                String url = (String) objects[0];
                template.setPicture(url);
                return template;
              }
            }).flatMap(new Function<Template, ObservableSource<HttpResult<SaveTemplateData>>>() {
              @Override
              public ObservableSource<HttpResult<SaveTemplateData>> apply(Template template) throws Exception {
                return templateRepository.updateTemplate(template.getId() + "", template.getName(), allPrintData.getContentBase64()
                        , template.getPicture(), template.getBackground()).subscribeOn(Schedulers.io());
              }
            }
    )
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }
}
