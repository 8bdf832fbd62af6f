/*
 * Registers a loader with Glide that turns a Template model into a Bitmap, so image requests given
 * a Template are served through ExcelModelLoaderFactory.
 */
package com.talratra.print.label.utils.excelglide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.talratra.print.label.entity.Template;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 功能描述：配置Glide
 **/
public class ExcelAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this loader after any loaders already registered for Template rather than
        // replacing them.
        registry.append(Template.class, Bitmap.class, new ExcelModelLoaderFactory());
    }
}
