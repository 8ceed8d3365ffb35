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
import manager.RequestTracker;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Each builder-returning override casts to BookRequestBuilder, so callers can rely on that
 * concrete type.
 */
public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestTracker requestTracker,
            @NonNull Context context
    ) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @Override
    public final RequestManager c(@NonNull RequestListener requestListener) {
        // Returns this so listener registration can be chained.
        this.j.add(requestListener);
        return this;
    }

    @NonNull
    @Override
    public final RequestBuilder j(
            @NonNull Class resourceClass
    ) {
        // The casts below hold only if the inherited methods build through this override; another
        // builder type would throw ClassCastException.
        return new BookRequestBuilder(
                this.a,
                this,
                resourceClass,
                this.b
        );
    }

    @NonNull
    @Override
    public final RequestBuilder k() {
        return (BookRequestBuilder) super.k();
    }

    @NonNull
    @Override
    public final RequestBuilder l() {
        // Builds through j(Drawable.class) rather than super.l(), so the result is a
        // BookRequestBuilder.
        return (BookRequestBuilder) j(Drawable.class);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder n(@Nullable File file) {
        return (BookRequestBuilder) super.n(file);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder o(@Nullable Integer resourceId) {
        return (BookRequestBuilder) super.o(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder p(@Nullable String string) {
        return (BookRequestBuilder) super.p(string);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder q(@Nullable GlideUrl imageUrlModel) {
        return (BookRequestBuilder) super.q(imageUrlModel);
    }

    @NonNull
    @CheckResult
    @Override
    public final RequestBuilder r(@Nullable byte[] array) {
        return (BookRequestBuilder) super.r(array);
    }

    @Override
    public final void u(@NonNull Target target) {
        // Any target that is not already an OptionSet is wrapped first, so super.u always receives
        // an OptionSet.
        if (target instanceof OptionSet) {
            super.u(target);
        } else {
            super.u(new OptionSet().E(target));
        }

    }
}
