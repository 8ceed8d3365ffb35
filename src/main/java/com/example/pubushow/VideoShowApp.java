/*
 * Application base class that registers itself for activity lifecycle callbacks and uses them to
 * manage FontCacheHelper.pipView and the player of videoShowView. activityCount goes up in
 * onActivityCreated and down in onActivityDestroyed. When the last counted activity is destroyed,
 * the app releases the player, removes pipView from its WindowManager and calls release on the
 * shared analytics listeners. onActivityResumed shows pipView again, and InnerRecevier hides it on
 * a home or recent-apps broadcast. Subclasses supply the playback callbacks and the pause, resume
 * and release of players.
 */
package com.example.pubushow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.analytics2.AnalyticsCallback;
import app.fontcache.FontCacheHelper;
import app.player.VideoPlayerHost;
import fcmtoken.MultiTaskHelper;

import com.caldenor.prisaria.MainActivity;

import java.util.ArrayList;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.SimpleExoPlayer;

public abstract class VideoShowApp extends Application implements Application.ActivityLifecycleCallbacks{

    public int activityCount = 0;
    /**
     * Last resumed activity; only onActivityResumed writes it.
     */
    public Activity currentActivity;
    public Activity activity;

    public MainActivity launcherActivity;

    public MainActivity mainActivity;
    public VideoShowView videoShowView;

    public final int requestCode = 1000;

    public abstract void onPlaybackMessage(int i,String error);
    public abstract void onPlaybackError(int i,String error);

    public final InnerRecevier receiver = new InnerRecevier();

    public abstract void releasePlayers();
    public abstract void pausePlayers();

    public abstract void resumePlayers();

    public final class InnerRecevier extends BroadcastReceiver {
        public final String SYSTEM_DIALOG_REASON_KEY = "reason";
        public final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only close-system-dialogs broadcasts whose reason is homekey or recentapps hide
            // pipView; a missing reason extra is ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        if (FontCacheHelper.pipView != null) {
                            FontCacheHelper.pipView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册 ActivityLifecycleCallbacks
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        // 解除注册
        unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 增加活动计数
        activityCount++;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // no-op
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // 当 Activity 可见时调用
        currentActivity = activity; // 更新当前活动
        // 显示悬浮窗口
        if (FontCacheHelper.pipView != null) {
            FontCacheHelper.pipView.setVisibility(View.VISIBLE); // 确保在 resume 时显示
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // 当 Activity 被暂停时调用
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // This is checked before the decrement at the end, so 1 means the last counted activity is
        // being destroyed; with two activities, the first destroy sees 2 and only lowers the
        // count, and the second sees 1 and runs the cleanup.
        if (activityCount == 1) {
            // 获取 VideoShowView 实例
            if (videoShowView != null) {
                // 释放播放器资源
                videoShowView.releaseMedia();
                // 记录播放状态后释放播放器
                if (Util.SDK_INT > 23) {
                    // Only on API levels above 23: play-when-ready and the window index are saved
                    // before releasePlayer, while the saved position is set to 0.
                    VideoPlayerHost playerHost = videoShowView.getVideoManager();
                    SimpleExoPlayer player = playerHost.player;
                    if (player != null) {
                        playerHost.playWhenReady = player.getPlayWhenReady();
                        playerHost.windowIndex = playerHost.player.getCurrentWindowIndex();
                        playerHost.positionMs = 0L;
                    }
                    playerHost.releasePlayer();
                }
                // 暂停视频
                videoShowView.pauseMedia();
                videoShowView = null; // 解除引用

                // The window cleanup is nested under the videoShowView check, so when
                // videoShowView is null, pipView is left in place.
                if (FontCacheHelper.windowHolder != null) {
                    // 获取 WindowManager 对象
                    WindowManager windowManager = (WindowManager) FontCacheHelper.windowHolder.value;

                    // 检查 pipView 是否已初始化
                    if (FontCacheHelper.pipView != null) {
                        // removeView is called only while pipView is still attached, since
                        // WindowManager.removeView throws for a view it does not hold.
                        if (FontCacheHelper.pipView.getParent() != null) {
                            // 从 WindowManager 中移除悬浮窗口
                            windowManager.removeView(FontCacheHelper.pipView);
                        }
                        FontCacheHelper.pipView = null; // 清除 pipView 引用

                        // Runs only when pipView was non-null here; the shared list is cast
                        // without a check, and null entries are skipped.
                        ArrayList<AnalyticsCallback> listeners = (ArrayList<AnalyticsCallback>) MultiTaskHelper.getSharedInstance().listeners;
                        for (AnalyticsCallback listener : listeners) {
                            if (listener != null) {
                                listener.release(); // 调用释放方法
                            }
                        }

                    }
                }
            }
        }

        // 减少活动计数
        activityCount--;
    }

}
