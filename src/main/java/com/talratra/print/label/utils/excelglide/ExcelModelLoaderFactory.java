/*
 * Gives Glide a new ExcelModelLoader on each build call; the loader needs no other loaders, so
 * multiFactory goes unused.
 */
package com.talratra.print.label.utils.excelglide;

import android.graphics.Bitmap;

import com.talratra.print.label.entity.Template;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * 功能描述：创建ExcelModelLoader
 **/

public class ExcelModelLoaderFactory implements ModelLoaderFactory<Template, Bitmap> {

    @Override
    public ModelLoader<Template, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new ExcelModelLoader();
    }

    /**
     * The factory holds nothing, so there is nothing to release here.
     */
    public void teardown() {

    }
}
