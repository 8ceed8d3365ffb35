package com.caldenor.prisaria;

import android.view.ViewGroup;

import com.example.pubushow.bottomview.VideoInfoView;

/**
 * Kind 2: the description page told VideoInfoView its content height (CSS pixels); on the UI thread
 * the web view is made that tall.
 */
public final class LayoutUpdateTask implements Runnable {
    public final VideoInfoView view;
    public final float size;
    public final int kind;

    public LayoutUpdateTask(VideoInfoView view, float size, int kind) {
        this.view = view;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = view.webView.getLayoutParams();
        params.height = (int) (size * view.getResources().getDisplayMetrics().density);
        view.webView.setLayoutParams(params);
    }
}
