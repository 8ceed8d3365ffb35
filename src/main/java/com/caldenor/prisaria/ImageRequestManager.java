/*
 * Makes Glide hand out BookRequestBuilder instances instead of plain RequestBuilders. as() builds
 * one directly from the manager's glide and context, and asDrawable routes through as(). The load
 * overloads and asBitmap call into Glide's RequestManager and cast the result. Those casts work
 * because Glide builds those requests through the overridden as or asDrawable. If anything else
 * reached them, they would throw ClassCastException. setRequestOptions makes sure the options
 * stored on the manager are an OptionSet.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode requestTracker,
            @NonNull Context context
    ) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @Override
    public final RequestManager addDefaultRequestListener(@NonNull RequestListener requestListener) {
        return super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public final RequestBuilder as(
            @NonNull Class resourceClass
    ) {
        // glide and context are RequestManager's own fields. resourceClass becomes the builder's
        // transcode class, for example Drawable.class when called from asDrawable.
        return new BookRequestBuilder(
                this.glide,
                this,
                resourceClass,
                this.context
        );
    }

    @NonNull
    @Override
    public final RequestBuilder asBitmap() {
        return (BookRequestBuilder) super.asBitmap();
    }

    @NonNull
    @Override
    public final RequestBuilder asDrawable() {
        // Builds through as(Drawable.class) rather than super.asDrawable(), so the result is a
        // BookRequestBuilder.
        return (BookRequestBuilder) as(Drawable.class);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder load(@Nullable File file) {
        // Glide's load(x) runs asDrawable().load(x), so every load overload returns the
        // BookRequestBuilder that asDrawable creates.
        return (BookRequestBuilder) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder load(@Nullable Integer resourceId) {
        return (BookRequestBuilder) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder load(@Nullable String string) {
        return (BookRequestBuilder) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder load(@Nullable Object imageUrlModel) {
        return (BookRequestBuilder) super.load(imageUrlModel);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder load(@Nullable byte[] array) {
        return (BookRequestBuilder) super.load(array);
    }

    @Override
    public final void setRequestOptions(@NonNull RequestOptions target) {
        // Any options that are not already an OptionSet are wrapped first, so
        // super.setRequestOptions always receives an OptionSet.
        if (target instanceof OptionSet) {
            super.setRequestOptions(target);
        } else {
            // A fresh OptionSet starts from default options, and apply then overlays every setting
            // from target onto it.
            super.setRequestOptions(new OptionSet().apply(target));
        }

    }
}
