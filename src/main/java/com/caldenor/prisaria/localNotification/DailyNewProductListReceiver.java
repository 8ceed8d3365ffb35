/*
 * Handles one broadcast that carries the extra "daily_recommend_key" set to
 * "daily_recommend_book", and ignores every other broadcast. For such a broadcast it first re-arms
 * the daily alarm through the helper. On Android 8.0 and later it then registers a notification
 * channel whose id and name come from string resources. Last, it hands a BackgroundTask2 to the
 * single-thread executor; the task receives this receiver and the context. Once the executor is
 * shut down, the submitted task still runs to completion, but the executor takes no further tasks.
 */
package com.caldenor.prisaria.localNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;

import util.LifecycleHelper;

import app.download2.BackgroundTask2;

import com.caldenor.prisaria.R;

import app.store.cache.CategoryCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.text.PrisaRiaHelper;

import platform.NotificationChannelFactory;

import kotlin.jvm.internal.Intrinsics;

import app.bookdetail.ui.HomeContentUtils;

import services.SystemServices;

public final class DailyNewProductListReceiver extends BroadcastReceiver {

    public static final int DEFAULT_ID = 0;
    public final LifecycleHelper tracker = new LifecycleHelper();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PrisaRiaHelper notificationHelper = new PrisaRiaHelper();
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Save context at the beginning of onReceive
        this.context = context;

        BaseBundle bundle = intent.getExtras();
        // A missing extras bundle, a missing key or any other value skips all the work, including
        // re-arming the alarm. areEqual compares without throwing when get returns null.
        if (bundle != null && Intrinsics.areEqual(bundle.get("daily_recommend_key"), "daily_recommend_book")) {
            // The alarm is re-armed on every matching broadcast, before the channel and the
            // background work, so an error later in this method does not affect the reschedule.
            notificationHelper.scheduleDailyAlarm(context);

            // Create the notification channel on Android 8.0 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = context.getString(R.string.pubu_notification_channel_id);
                String channelName = context.getString(R.string.pubu_notification_channel_name);

                NotificationChannelFactory.prepare();
                NotificationChannel channel = NotificationChannelFactory.create(channelId, channelName);
                NotificationChannelFactory.configure(channel);

                NotificationManager notificationManager = (NotificationManager) SystemServices.getNotificationManager(context);
                Intrinsics.checkNotNullExpressionValue(notificationManager, "context.getSystemService\u2026ationManager::class.java)");
                // Creating a channel whose id already exists does not make a second channel;
                // NotificationManager only updates the existing channel's name and description.
                // This makes it safe to run on every daily broadcast.
                notificationManager.createNotificationChannel(channel);
            }

            HomeContentUtils consumer = new HomeContentUtils(8);
            CategoryCache failure = new CategoryCache();
            // Process the task asynchronously in a background thread
            BackgroundTask2 taskRunnable = new BackgroundTask2(this, context, consumer, failure, 6);
            executor.submit(taskRunnable);
            // shutdown does not cancel the task just submitted. It stops the executor from
            // accepting more work, so its single thread ends once the task finishes.
            executor.shutdown();
        }
    }
}
