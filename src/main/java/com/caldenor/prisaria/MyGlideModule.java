package com.caldenor.prisaria;

import android.content.Context;

import androidx.recyclerview.widget.ImageDiskCacheFactory;
import cache.ImageMemoryCache;
import app.util.Listener;
import reader.shared.ReaderUtils;

public class MyGlideModule extends ReaderUtils {

    @Override
    public void onInit(Context context, Listener listener) {
        // 20971520 is 20 × 1024 × 1024 and 5242880 is 5 × 1024 × 1024.
        listener.diskCacheFactory = new ImageDiskCacheFactory(context, 20971520);
        listener.memoryCache = new ImageMemoryCache(5242880);
    }

    @Override
    public void registerComponents() {
        throw null;
    }

}
