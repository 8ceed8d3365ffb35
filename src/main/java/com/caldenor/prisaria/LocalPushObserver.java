/*
 * Observes ReaderSettingEvent data and posts a local notification about bookshelf items. Each
 * update first clears the pending DisplayUtils field for its kind and starts LibrarySyncNotifyTask
 * in the background. It then builds a notification whose tap opens MainActivity with an ActionData
 * extra, and logs a local_push_view analytics event. Additions and updates keep separate request
 * codes and notification ids, so a new notice replaces only the earlier one of the same kind.
 */
package com.caldenor.prisaria;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.network.beans.sub.ActionData;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import app.work.AppConfig;
import display.DisplayUtils;
import app.analytics.ReaderSettingEvent;
import app.sync.AppUtils;
import util.LifecycleHelper;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * 書櫃有書刊加入或更新時發送一則本地通知
 */
public final class LocalPushObserver implements Observer {
    public final MainActivity activity;

    public LocalPushObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // The event's fields are reused: key is the title, value the count, enabled marks media
        // items, and persistent marks an update instead of an addition.
        ReaderSettingEvent dto = (ReaderSettingEvent) data;
        String title = dto.key;
        String count = dto.value;
        boolean isMedia = dto.enabled;
        boolean isUpdate = dto.persistent;
        if (isUpdate) {
            DisplayUtils.none = null;
        } else {
            DisplayUtils.pendingAdd = null;
        }

        // AsyncTask.execute queues the task on the shared serial executor, so it may run before,
        // during or after the notification below is built.
        AsyncTask.execute(new LibrarySyncNotifyTask(this, isUpdate, title, count, isMedia));

        final Context context = this.activity.context;
        // The channel id given here is the app name string; on Android O and later it is replaced
        // by the default notification channel id.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));
        final Intent notificationIntent = new Intent(context, MainActivity.class);
        String action;
        if (isUpdate) {
            action = "書刊更新通知";
        } else {
            action = "書刊加入通知";
        }

        String message = context.getString(R.string.xItemsAddedToLibrary);
        if (isUpdate) {
            message = context.getString(R.string.xItemsUpdatedInLibrary);
        }

        // Both the added and the updated templates receive the title first and the count second.
        String noticeText = String.format(message, Arrays.copyOf(new Object[]{title, count}, 2));
        // Media items point the tap at the media section of the bookshelf.
        String url = isMedia ? "menu-bookShelf://media" : "menu-bookShelf";
        ActionData actionData = new ActionData();
        actionData.setAction(action);
        actionData.setPushType("18");
        actionData.setUrl(url);
        notificationIntent.putExtra("actionData", actionData);
        notificationIntent.putExtra("Notification", true);
        // Additions and updates use different request codes, so each kind keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT only replaces the extras of the same kind.
        int requestCode = isUpdate ? 1 : 0;
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // GtLife is checked before Zizi; when neither matches, the default launcher icon is
        // decoded.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), AppUtils.isGtLife() ? R.drawable.gt_icon : AppConfig.isZizi() ? R.mipmap.ic_zizi_launcher : R.drawable.pubu_ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setSmallIcon(LifecycleHelper.getStatusBarIcon());
            builder.setLargeIcon(icon);
            builder.setContentText(noticeText);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(noticeText);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(contentIntent);
            builder.setPriority(0);
            builder.setChannelId(context.getString(R.string.default_notification_channel_id));
        } else {
            builder.setSmallIcon(LifecycleHelper.getStatusBarIcon());
            builder.setLargeIcon(icon);
            builder.setContentText(noticeText);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(noticeText);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(contentIntent);
            builder.setPriority(0);
        }

        // Type 2 is RingtoneManager.TYPE_NOTIFICATION, and setDefaults(-1) is DEFAULT_ALL, which
        // requests the default sound, vibration and lights.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(2);
        builder.setSound(defaultSoundUri);
        builder.setDefaults(-1);
        builder.setAutoCancel(true);
        int notificationId;
        // Each kind has a fixed id, so a second addition notice replaces the first instead of
        // stacking.
        if (isUpdate) {
            notificationId = 2000;
        } else {
            notificationId = 1000;
        }

        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
        // push_category carries the same Chinese action label as the ActionData, and item_brand is
        // always empty.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("push_category", action);
        bundle.putString("item_brand", "");
        firebaseAnalytics.logEvent("local_push_view", bundle);
    }
}
