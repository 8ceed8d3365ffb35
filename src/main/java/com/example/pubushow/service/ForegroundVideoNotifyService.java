/*
 * Only a start intent whose action is "EXTRA_POP" builds the notification. It fills a RemoteViews
 * layout from the intent extras, registers the channel on Android 8 and later, stores the views
 * and builder in PlaybackNotification's static fields and sets active before going foreground. A
 * cover image, if its URL is given, is loaded afterwards into the same notification. onDestroy
 * clears active.
 */
package com.example.pubushow.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.audio.ui.PlaybackNotification;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.example.pubushow.R;

/**
 * Keeps an audio item playing while the app is in the background: a foreground notification with
 * the item's cover and title and play, pause, previous, next and exit buttons. The buttons send
 * the "audio_*" broadcasts that AudioPlayerBroadcastReceiver hands to PlaybackNotification's
 * actions. "positionmode" is the item's place in the list (1 single, 2 first, 3 last, 4 middle).
 */
public final class ForegroundVideoNotifyService extends Service {
    /**
     * The same id is used for the channel and the builder; they must match on Android 8 and later.
     */
    private static final String CHANNEL_ID = "video_background_play";
    /**
     * Shared by startForeground and the Glide target, so the loaded cover updates this same
     * notification.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action builds nothing. START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        if (intent == null || !"EXTRA_POP".equals(intent.getAction())) {
            return START_NOT_STICKY;
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.video_notify_view);
        views.setTextViewText(R.id.tv_notify_title, intent.getStringExtra("title"));
        views.setOnClickPendingIntent(R.id.iv_pip_play, broadcast("audio_play", 1));
        views.setOnClickPendingIntent(R.id.iv_pip_pause, broadcast("audio_pause", 2));
        views.setOnClickPendingIntent(R.id.iv_pip_previous, broadcast("audio_pre", 3));
        views.setOnClickPendingIntent(R.id.iv_pip_next, broadcast("audio_next", 4));
        views.setOnClickPendingIntent(R.id.iv_pip_exit, broadcast("audio_exit", 5));
        // A missing extra defaults to 1 (single item), which hides both arrows.
        int positionMode = intent.getIntExtra("positionmode", 1);
        // INVISIBLE keeps the button's space in the layout. For example, mode 2 hides previous and
        // shows next, while mode 4 shows both.
        views.setViewVisibility(R.id.iv_pip_previous, positionMode == 1 || positionMode == 2 ? View.INVISIBLE : View.VISIBLE);
        views.setViewVisibility(R.id.iv_pip_next, positionMode == 1 || positionMode == 3 ? View.INVISIBLE : View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance posts without sound. Creating a channel whose id already exists only
            // updates its name.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, PlaybackNotification.getAppName(), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(PlaybackNotification.getStatusIcon())
                .setCustomContentView(views)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        PlaybackNotification.remoteViews = views;
        PlaybackNotification.notificationBuilder = builder;
        PlaybackNotification.active = true;
        // Starts foreground with the built notification before the cover image exists.
        startForeground(NOTIFICATION_ID, builder.build());
        PlaybackNotification.showPlayState(this, intent.getBooleanExtra("isplaying", false));

        String imageUrl = intent.getStringExtra("imageurl");
        if (imageUrl != null) {
            // Glide loads the bitmap off the main thread, then the target sets it on
            // iv_notify_cover and reposts using a second Notification built from the same builder.
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl)
                    .into(new NotificationTarget(this, R.id.iv_notify_cover, views, builder.build(), NOTIFICATION_ID));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        PlaybackNotification.active = false;
        super.onDestroy();
    }

    private PendingIntent broadcast(String action, int requestCode) {
        // setPackage limits the broadcast to this app. FLAG_IMMUTABLE gives the explicit
        // mutability that Android 12 and later require for PendingIntents.
        Intent intent = new Intent(action).setPackage(getPackageName());
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
