/*
 * Keeps shared static state for the playback notification: the builder, the custom remote views,
 * the media actions and a broadcast receiver. showPlayState switches the play and pause icons on
 * the remote views and reposts notification id 100 from the stored builder, and dismiss cancels
 * that same id. refreshNotification hands a LockStateRunnable built with the value 3 to the main
 * thread. getAppName and getStatusIcon choose a label and a status icon from the build flags in
 * AppConfig.
 */
package app.audio.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.example.pubushow.R;
import com.example.pubushow.audio.AudioPlayerBroadcastReceiver;

import tasks.LockStateRunnable;

import app.player.VideoShowAction;

import app.work.AppConfig;

public abstract class PlaybackNotification {
   public static NotificationCompat.Builder notificationBuilder;
   public static boolean active;
   public static RemoteViews remoteViews;
   public static VideoShowAction pauseAction;
   public static VideoShowAction playAction;
   public static VideoShowAction previousAction;
   public static VideoShowAction nextAction;
   public static final AudioPlayerBroadcastReceiver playerReceiver = new AudioPlayerBroadcastReceiver();

   public static void refreshNotification(Context context) {
	   // Posting to the main looper runs the runnable on the UI thread, whatever thread calls
	   // this.
	   new Handler(Looper.getMainLooper()).post(new LockStateRunnable(context, 3));
   }

   public static String getAppName() {
	   return AppConfig.isFirstPartnerBuild() ? "Maple Audio" : (AppConfig.isSecondPartnerBuild() ? "Lantern Audio" : "Harbor Audio");
   }

   public static int getStatusIcon() {
	   return AppConfig.isFirstPartnerBuild() ? R.drawable.icon_statusbar_zizi : (AppConfig.isSecondPartnerBuild() ? R.drawable.icon_statusbar_eslite : R.drawable.icon_statusbar_pubu);
   }

   public static void dismiss(Context context) {
	   ((NotificationManager) context.getSystemService("notification")).cancel(100);
   }

   public static void showPlayState(Context context, boolean playing) {
	   NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
	   if (playing) {
		   if (remoteViews != null) {
			   // 4 is View.INVISIBLE and 0 is View.VISIBLE, so only the pause icon shows while
			   // playing, and the hidden icon keeps its layout space.
			   remoteViews.setViewVisibility(R.id.iv_pip_play, 4);
		   }

		   if (remoteViews != null) {
			   remoteViews.setViewVisibility(R.id.iv_pip_pause, 0);
		   }
	   } else {
		   if (remoteViews != null) {
			   remoteViews.setViewVisibility(R.id.iv_pip_play, 0);
		   }

		   if (remoteViews != null) {
			   remoteViews.setViewVisibility(R.id.iv_pip_pause, 4);
		   }
	   }

	   // With no builder nothing is posted, but the remote views have still been updated.
	   if (notificationBuilder == null) {
	   } else {
		   NotificationCompat.Builder builder = notificationBuilder;
		   notificationManager.notify(100, builder.build());
	   }
   }
}
