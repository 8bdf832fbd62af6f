package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;
import com.talratra.print.label.utils.excelglide.ExcelAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's Glide module, as Glide's annotation processor would (the build runs no
 * annotation processor): Glide looks this class up by name when it starts.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ExcelAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
