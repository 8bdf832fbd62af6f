/*
 * Extends Glide's RequestManager so that every request builder it returns is a GlideRequest and
 * every options object it stores is a GlideOptions. Each override calls the superclass and narrows
 * the return type with a cast. The casts on builders hold because the superclass creates its
 * builders through as, which is overridden here to build a GlideRequest. The casts on
 * configuration methods hold because those superclass methods return this manager. Callers can
 * then chain the GlideRequest and GlideOptions option methods without casting themselves.
 */
package com.talratra.print.label.utils.excelglide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager whose builders are {@link GlideRequest}s and whose options are {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

    /**
     * Takes the same four collaborators as RequestManager and passes them on unchanged, so
     * lifecycle tracking and the request tree behave exactly as in the base class.
     */
    public GlideRequests(@NonNull Glide glide,
                  @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode,
                  @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are not GlideOptions are wrapped so the generated option methods stay available
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A plain RequestOptions is applied onto a new GlideOptions, so the stored options
            // carry the same settings inside the subclass type.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The listener is registered by the superclass; the cast only restores the subclass type
        // for chaining.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges the given options into the defaults in the superclass, which ends up calling
        // setRequestOptions above, so the stored result is again a GlideOptions.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Central factory: the as-prefixed builders and the load overloads obtain their request
        // objects from this method, which is why their casts to GlideRequest succeed.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The superclass builds a Bitmap request through as(Bitmap.class) and applies its bitmap
        // decode options to it.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Same as asBitmap but for animated GIFs; the result yields GifDrawable resources.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    public synchronized GlideRequests clearOnStop() {
        // Changes how the superclass treats running requests when the lifecycle stops; returns
        // this manager.
        return (GlideRequests) super.clearOnStop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Builds a File request for the given model, so the caller receives the cached source file
        // instead of a decoded image.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the defaults rather than merging them; the value still passes through
        // setRequestOptions and is stored as a GlideOptions.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts from asDrawable and sets the model, so the resource type is
        // always Drawable whatever the input type.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @SuppressWarnings("deprecation")
    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Kept only to override the deprecated URL overload of the superclass with the narrower
        // return type.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Fallback for any model type that has no more specific overload; Glide resolves a loader
        // from the model's runtime class.
        return (GlideRequest<Drawable>) super.load(model);
    }
}
