package com.talratra.print.label.utils.excelglide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type of {@link GlideRequests} (what Glide's annotation processor generates next to
 * the app's module); it adds no options of its own.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
