/*
 * Lets Glide load Template models. handles accepts only templates with non-empty content, and
 * buildLoadData pairs a cache key made from that content with an ExcelDataFetcher that renders the
 * bitmap.
 */
package com.talratra.print.label.utils.excelglide;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.signature.ObjectKey;

import com.talratra.print.label.entity.Template;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;

/**
 * 功能描述：资源加载
 **/

public class ExcelModelLoader implements ModelLoader<Template, Bitmap> {

    //以模板内容作为key,封装成数据加载器
    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull Template template, int width, int height, @NonNull Options options) {
        // Templates with equal content get equal keys, so Glide's caches treat them as the same
        // image.
        String key = template.getContent();
        Log.e("key", "TAGkey=" + key);
        LoadData<Bitmap> loadData = new LoadData<>(
                new ObjectKey(key),
                new ExcelDataFetcher(template));
        return loadData;
    }

    //模板内容不为空时才处理
    @Override
    public boolean handles(@NonNull Template template) {
        // isEmpty is true for both null and empty content, so such templates get no loader here.
        return !TextUtils.isEmpty(template.getContent());
    }

}
