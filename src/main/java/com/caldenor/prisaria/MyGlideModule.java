/*
 * Configures Glide for the app: a 20 MiB disk cache in the app's internal cache directory and a 5
 * MiB in-memory LRU resource cache, applied in applyOptions.
 */
package com.caldenor.prisaria;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder listener) {
        listener.setDiskCache(new InternalCacheDiskCacheFactory(context, 20971520));
        listener.setMemoryCache(new LruResourceCache(5242880));
    }

    public void registerComponents() {
        throw null;
    }

}
