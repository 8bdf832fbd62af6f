package com.talratra.print.label.utils.excelglide;

import android.graphics.Bitmap;

import com.talratra.print.label.entity.Template;

import loaders.DataLoader;
import loaders.DataLoaderFactory;
import loaders.MultiLoaderFactory;

/**
 * 功能描述：创建ExcelModelLoader
 **/

public class ExcelModelLoaderFactory implements DataLoaderFactory<Template, Bitmap> {

    @Override
    public DataLoader<Template, Bitmap> build(MultiLoaderFactory multiFactory) {
        // Each call returns a new loader. The loader holds no fields, so instances are
        // interchangeable.
        return new ExcelModelLoader();
    }

    /**
     * Has nothing to release, because the factory holds no state.
     */
    public void teardown() {

    }
}
