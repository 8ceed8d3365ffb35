/*
 * Extends the Glide request builder and overrides its option and load methods so that chained
 * calls made through this class keep working on this class. Most overrides call the superclass
 * method and cast its result back to this type. A few ignore the superclass result and return this
 * directly. Glide returns the builder itself from these methods, and for clone a copy of the same
 * runtime class, so the casts hold. None of the overrides adds any loading behaviour of its own.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Every override here is final, so no further subclass can change how the chain returns.
 */
public final class BookRequestBuilder extends com.bumptech.glide.RequestBuilder {
    @Override
    public final BaseRequestOptions transform(Transformation option) {
        // The cast relies on the superclass returning the builder it was called on. If it returned
        // some other request-options type, this line would throw ClassCastException.
        return (BookRequestBuilder) super.transform(option);
    }

    @Override
    public final BaseRequestOptions circleCrop() {
        return (BookRequestBuilder) super.circleCrop();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder addListener(RequestListener requestListener) {
        // The superclass result is discarded and this instance is returned, so a listener added
        // here is stored on the same builder the caller keeps chaining.
        super.addListener(requestListener);
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder apply(BaseRequestOptions options) {
        return (BookRequestBuilder) super.apply(options);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder clone() {
        // Glide's clone produces a new builder of the same runtime class. The cast therefore
        // yields a separate BookRequestBuilder whose later changes do not affect this one.
        return (BookRequestBuilder) super.clone();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder listener(RequestListener requestListener) {
        // listener goes through the superclass and casts its result. addListener instead returns
        // this directly.
        return (BookRequestBuilder) super.listener(requestListener);
    }

    /**
     * Uri, File, Object and String loads store the model and mark it set, as every load does.
     * They return this same instance.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(File file) {
        super.load(file);
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(Integer resourceId) {
        // Integer and byte[] loads return the superclass result.
        return (BookRequestBuilder) super.load(resourceId);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(String path) {
        super.load(path);
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(byte[] bytes) {
        return (BookRequestBuilder) super.load(bytes);
    }

    /**
     * transition stores the transition options and returns this instance.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder transition(com.bumptech.glide.TransitionOptions transition) {
        super.transition(transition);
        return this;
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (BookRequestBuilder) super.centerCrop();
    }

    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        return (BookRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (BookRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (BookRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // The strategy is stored under DownsampleStrategy.OPTION.
        return (BookRequestBuilder) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final BaseRequestOptions error(int value) {
        return (BookRequestBuilder) super.error(value);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (BookRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions lock() {
        return (BookRequestBuilder) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (BookRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (BookRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (BookRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (BookRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions placeholder(int value) {
        return (BookRequestBuilder) super.placeholder(value);
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (BookRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // downsample calls this override. Any change to how options are stored here also changes
        // how downsampling is recorded.
        return (BookRequestBuilder) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        return (BookRequestBuilder) super.signature(key);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean flag) {
        return (BookRequestBuilder) super.skipMemoryCache(flag);
    }

    /**
     * The arguments are passed to the superclass unchanged: the Glide instance, the owning request
     * manager, the resource class the request produces, and the context.
     */
    public BookRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }
}
