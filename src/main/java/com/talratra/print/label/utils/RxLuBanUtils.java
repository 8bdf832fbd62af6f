package com.talratra.print.label.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.e0_2;

import d3.l_2;
import d3.m_2;
import d3.n_2;
import d3.o_2;

import g3.f_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import m3.a_2;

import top.zibin.luban.Luban;

/**
 * <p>
 * description：rxjava+luban
 * </>
 */
public class RxLuBanUtils {
    /**
     * 压缩的主方法
     */
    public static l_2<String> getLubanRxFilePath(List<File> list){
        // Luban compresses every file in the list, but only the first result is passed on as a
        // path. An IOException from compression ends the stream with an error.
        return  l_2.z(list)
                .A(new f_2<List<File>, File>() {
                    @Override
                    public File apply(@NonNull List<File> files) throws IOException {
                        List<File> datas = Luban.with(e0_2.a().getApplicationContext())
                                .load(files)
                                .get();
                        return datas.get(0);
                    }
                })
                .n(new f_2<File, o_2<String>>() {
                    @Override
                    public o_2<String> apply(File file) {
                        final String filePath = file.getAbsolutePath();
                        return l_2.z(filePath);
                    }
                })
                .B(a_2.c());
    }

    /**
     * 去灰色压缩到二值化本地
     */
    public static l_2<Bitmap> getGray2BinaryRx(final String photoPath) {
        return l_2.d(new n_2<Bitmap>() {
            @Override
            public void subscribe(m_2<Bitmap> emitter){
                // The isDisposed checks stop events from being pushed after the subscriber has
                // gone away.
                try {
                    if (!emitter.isDisposed())
                        emitter.onNext(BitMapFileUtils.gray2Binary(BitMapFileUtils.getBitmap(photoPath)));
                } catch (Exception e) {
                    if (!emitter.isDisposed())
                        emitter.onError(new Throwable(e));
                } finally {
                    // This runs on both success and failure, so onComplete follows any onNext or
                    // onError while the subscriber remains.
                    if (!emitter.isDisposed())
                        emitter.onComplete();
                }
            }
        });
    }
}
