package com.caldenor.prisaria;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Each override narrows the return type to this builder so chained calls keep it. The casts hold
 * only while the superclass returns a BookRequestBuilder.
 */
public final class BookRequestBuilder extends com.bumptech.glide.RequestBuilder {
    @Override
    public final f3.a_2 B(w2.d_2 option) {
        return (BookRequestBuilder) A(option, true);
    }

    @Override
    public final f3.a_2 D() {
        return (BookRequestBuilder) super.D();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder E(f3.d_2 requestListener) {
        super.E(requestListener);
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder F_2(f3.a_2 options) {
        return (BookRequestBuilder) super.F_2(options);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder G_2() {
        return (BookRequestBuilder) super.G_2();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder J(f3.d_2 requestListener) {
        return (BookRequestBuilder) super.J(requestListener);
    }

    /**
     * Uri, File, Object and String loads store the model in w and set y directly, bypassing the
     * superclass versions. They return this same instance.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder K(Uri uri) {
        this.w = uri;
        y = true;
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder L(File file) {
        this.w = file;
        y = true;
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder M(Integer resourceId) {
        // Integer and byte[] loads go through the superclass instead.
        return (BookRequestBuilder) super.M(resourceId);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder N(Object model) {
        this.w = model;
        y = true;
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder O(String path) {
        this.w = path;
        y = true;
        return this;
    }

    @Override
    public final com.bumptech.glide.RequestBuilder P(byte[] bytes) {
        return (BookRequestBuilder) super.P(bytes);
    }

    /**
     * Q stores the transition in v and returns this instance.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder Q(com.bumptech.glide.a_2 transition) {
        this.v = transition;
        return this;
    }

    @Override
    public final f3.a_2 a(f3.a_2 options) {
        // a forwards to F_2, so both calls share one path.
        return (BookRequestBuilder) super.F_2(options);
    }

    @Override
    public final f3.a_2 c() {
        return (BookRequestBuilder) super.c();
    }

    @Override
    public final Object clone() {
        // clone and d_3 both return the result of G_2.
        return (BookRequestBuilder) super.G_2();
    }

    @Override
    public final f3.a_2 d_3() {
        return (BookRequestBuilder) super.G_2();
    }

    @Override
    public final f3.a_2 e(Class resourceClass) {
        return (BookRequestBuilder) super.e(resourceClass);
    }

    @Override
    public final f3.a_2 f(p2.k_2 strategy) {
        return (BookRequestBuilder) super.f(strategy);
    }

    @Override
    public final f3.a_2 g() {
        return (BookRequestBuilder) super.g();
    }

    @Override
    public final f3.a_2 h(w2.k_2 strategy) {
        // h ignores the usual option key and always stores the strategy under w2.k_2.g.
        return (BookRequestBuilder) w(w2.k_2.g, strategy);
    }

    @Override
    public final f3.a_2 i(int value) {
        return (BookRequestBuilder) super.i(value);
    }

    @Override
    public final f3.a_2 j() {
        return (BookRequestBuilder) super.j();
    }

    @Override
    public final f3.a_2 k() {
        return (BookRequestBuilder) super.k();
    }

    @Override
    public final f3.a_2 n() {
        return (BookRequestBuilder) super.n();
    }

    @Override
    public final f3.a_2 o() {
        return (BookRequestBuilder) super.o();
    }

    @Override
    public final f3.a_2 p() {
        return (BookRequestBuilder) super.p();
    }

    @Override
    public final f3.a_2 r(int width, int height) {
        return (BookRequestBuilder) super.r(width, height);
    }

    @Override
    public final f3.a_2 s(int value) {
        return (BookRequestBuilder) super.s(value);
    }

    @Override
    public final f3.a_2 t() {
        return (BookRequestBuilder) super.t();
    }

    @Override
    public final f3.a_2 w(m2.g_2 option, Object value) {
        return (BookRequestBuilder) super.w(option, value);
    }

    @Override
    public final f3.a_2 x(m2.e_2 key) {
        return (BookRequestBuilder) super.x(key);
    }

    @Override
    public final f3.a_2 y(boolean flag) {
        return (BookRequestBuilder) super.y(true);
    }

    /**
     * All four arguments pass straight to the superclass constructor.
     */
    public BookRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }
}
