/*
 * Saves edited label templates and prepares images for them. updatePtemplate builds a Template,
 * writes its bitmap to a local file and inserts the record into the local database. Only after
 * that succeeds does it upload the template to the server and insert the record again with the
 * server id. The other methods write bitmaps to JPEG or PNG files, or run a photo through
 * compression and gray-to-binary conversion before saving it for the view.
 */
package com.talratra.print.label.mvp.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.R;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.mvp.IEditTemplate;
import com.talratra.print.label.mvp.repository.EditTemplateRepository;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.RxLuBanUtils;
import com.talratra.print.label.utils.RxTemplateSaveUtils;
import com.talratra.print.label.utils.SnowflakeIdUtils;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditTemplatePresenter extends BasePresenter<IEditTemplate.View> implements IEditTemplate.Presenter {

    private Context context;
    EditTemplateRepository templateRepository;

    public EditTemplatePresenter(Context context, IEditTemplate.View view) {
        super(view);
        this.context = context;
        templateRepository = new EditTemplateRepository();
    }

    @Override
    public void updatePtemplate(Long id, Long localId, String templateName, AllPrintData allPrintData, Bitmap mBitmap, String backGround) {
        // Every call builds a fresh Template from the arguments; the content comes from
        // allPrintData as Base64 and the time is the current local time.
        Template template = new Template();
        template.setLocalId(localId);
        template.setBackground(backGround);
        template.setId(id);
        template.setName(templateName);
        template.setTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
        template.setContent(allPrintData.getContentBase64());
        // A local id of 0 marks a new template: it gets status 0 and a new Snowflake id, while an
        // existing one keeps its id and gets status 1; a successful upload later sets status 2.
        if (template.getLocalId() == 0) {
            //没有本地ID，直接插入 状态是未保存到服务器
            template.setStatus(0);
            template.setLocalId(SnowflakeIdUtils.getInstance().nextId());
        } else {
            //有本地ID，更新本地数据库
            template.setStatus(1);
        }
        //保存本地再保存到服务器
        RxTemplateSaveUtils.saveImageToLocal(template.getName(), mBitmap)
                .flatMapCompletable(new Function<String, CompletableSource>() {
                    @Override
                    public CompletableSource apply(String filePath) throws Exception {
                        // The saved image path becomes the template picture, so the database row
                        // points at the file written just before.
                        template.setPicture(filePath);
                        //每次保存都需要更新uuid
                        template.setUuid(SpHelper.getInstance().getLoginUserEntity().getUuid());
                        // The insert runs on the io scheduler and completes the chain; any failure
                        // in saving the image or in inserting lands in onError below.
                        return PrintDataBaseUtils.getTemplateDao().insert(template)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                if (isViewAttached()) {
                    getView().showLoading();
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }

                // For a new template this is the Snowflake id generated above, not the 0 that was
                // passed in.
                getView().onSaveTemplateToLocalSuccess(template.getLocalId());
                // Posting the event lets home-page subscribers reload after the local row exists.
                EventBus.getDefault().post(new HomePageRefreshEvent());

                ToastUtils.showShort(R.string.save_local_suceess);

                //上传到服务器
                RxTemplateSaveUtils.uploadImageToServiceRx(template, allPrintData)
                        .subscribe(new AbstractObserver<SaveTemplateData>(false) {
                            @Override
                            protected void doSuccess(SaveTemplateData data) {
                                // On upload success the same Template object, now carrying the
                                // server id and status 2, is inserted again.
                                template.setUuid(SpHelper.getInstance().getLoginUserEntity().getUuid());
                                template.setId(data.getId());
                                template.setStatus(2);

                                // This insert is subscribed without waiting, so the view is told
                                // of the server save whether or not the row update has finished.
                                PrintDataBaseUtils.getTemplateDao().insert(template)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe();

                                if (isViewAttached()) {
                                    getView().onSaveTemplateToServiceSuccess(data.getId());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Upload failures get only the base observer's handling; the local
                                // row keeps status 0 or 1.
                                super.onError(e);
                            }
                        });

            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    ToastUtils.showShort(e.toString());
                }
            }
        });
    }

    private Bitmap gettestBitmap() {
        AssetManager am = Utils.getApp().getAssets();
        Bitmap bitmap = null;
        try (InputStream testStream = am.open("test.png")) {
            bitmap = BitmapFactory.decodeStream(testStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Flattens the bitmap onto white before writing it as JPEG at quality 100, since JPEG has no
     * alpha; the mutable copy is painted white and then the original is drawn over it, so bm
     * itself is left unchanged.
     */
    public void convertBitmap2Jpg(Bitmap bm, String newImgpath) {
        Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cv = new Canvas(bitmap);
        cv.drawColor(Color.WHITE);//底色、设置白色
        cv.drawBitmap(bm, 0, 0, null);//在 0，0坐标开始画入原图

        FileOutputStream fout = null;
        try {
            // openFileOutput writes into the app's private files directory, so newImgpath must be
            // a plain file name without path separators; errors are printed and swallowed.
            fout = Utils.getApp().getApplicationContext().openFileOutput(newImgpath, Context.MODE_PRIVATE);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            if (isSuccess) {
                fout.flush();
                fout.close();
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Writes the bitmap as image.png in the external storage root, overwriting any earlier file;
     * PNG is lossless, so the quality value 70 has no effect. Open and write errors reach the
     * caller, while close errors are only printed.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        // 指定我们想要存储文件的地址
        File file = new File(Environment.getExternalStorageDirectory(), "image.png");
        FileOutputStream out = null;

        // 如果指定文件不存在，则创建该文件
        try {
            out = new FileOutputStream(file);
            // 写入流中
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
                out.flush();
                out.close();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //保存本地图片灰度二值化处理后到本APP
    public void saveLocalGray2BinaryImageToAppLocal(String photoPath) {
        // The Luban helper takes a list, so the single photo is wrapped in one.
        List<File> list = new ArrayList<>();
        list.add(new File(photoPath));
        // For each path the chain compresses the image, converts it to a gray-then-binary bitmap,
        // saves it under the name localPic, and on success passes the saved path to the view.
        RxLuBanUtils.getLubanRxFilePath(list)
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(String s) throws Exception {
                        return RxLuBanUtils.getGray2BinaryRx(s);
                    }
                })
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                        //保存文件
                        return RxTemplateSaveUtils.saveImageToLocal("localPic", bitmap);
                    }
                })
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.ioToMainScheduler())
                .subscribe(new AbstractNormalObserver<String>() {
                    @Override
                    protected void doSuccess(String s) {
                        if (isViewAttached()) {
                            getView().onsaveLocalGray2BinaryImageToAppLocalSuccess(s);
                        }
                    }
                });
    }


}
