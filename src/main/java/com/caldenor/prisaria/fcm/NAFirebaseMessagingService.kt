/*
 * Receives Firebase Cloud Messaging traffic. handleIntent stores every incoming data bundle as a
 * PushMessage record. onMessageReceived turns notification messages into a system notification
 * through sendNotification and showNotification, and onNewToken keeps the stored registration
 * token current. sendNotification picks the title and text from its nullable inputs and builds the
 * tap intent for MainActivity, while showNotification builds and posts the notification with
 * either one big picture or a slider of several images. Token work runs on the single-thread
 * executor kept in messageHandler.target, created on first need, so queued token jobs run one
 * after another in submission order.
 */
package com.caldenor.prisaria.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.R
import com.caldenor.db.PubuDatabase
import com.caldenor.network.beans.sub.ActionData

import account.ui.ActionDispatcher
import account.ui.BackgroundJob

import app.bookcase.TaskRunnable
import app.models.PushMessage
import datasource.LocalDataSource
import app.util.ActionHandlerKt.buildActionData
import app.sync.AppUtils
import app.work.AppConfig
import app.bookcase.model.SessionManager
import app.prisaria.storage.AppConstants
import app.crashreport.CrashReporter
import app.log.DebugUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NAFirebaseMessagingService : FirebaseMessagingService() {
    // todo: 這裡是用來接受推播訊息的 class
    val messageHandler = ActionDispatcher()

    companion object {
        // Chooses the icon through build checks in a fixed order: isGtLife() wins, then
        // isZiziApp(), and every other case gets the default drawable. showNotification also uses
        // this value as the notification id.
        @JvmStatic
        val iconResId: Int
            get() {
                if (AppUtils.isGtLife()) {
                    return R.drawable.gt_icon
                }
                if (AppConfig.isZiziApp()) {
                    return R.mipmap.ic_zizi_launcher
                }
                // result unused: Eslite and the default both use the Pubu launcher icon
                AppConfig.isEsliteApp()
                return R.drawable.pubu_ic_launcher
            }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)

        // getMessageId
        val extras = intent?.extras ?: return
        // Runs only after super.handleIntent has dispatched the intent, and only for the c2dm
        // RECEIVE action, so the stored record is written after normal handling.
        if (intent.action == "com.google.android.c2dm.intent.RECEIVE") {
            try {
                // The cast to String throws when the bundle has no message id, and the empty catch
                // below then drops that bundle without storing it.
                val messageId = extras.get("google.message_id") as String
                val title = extras.get("gcm.notification.title") as String?
                val body = extras.get("gcm.notification.body") as String?
                val map = HashMap<String, String>()

                for (key in extras.keySet()) {
                    // Each extra is flattened with toString(), so a null value is stored as the
                    // text "null" and other types as their string form.
                    map[key] = extras.get(key).toString()
                }
                LocalDataSource(PubuDatabase.converters.getInstance(application).collectionDao()).insert(PushMessage(messageId, title, body, map))
            } catch (e: Exception) {
            }

        }

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugUtils.ensureReady()
        // Only messages with a notification payload are handled, so data-only messages do nothing
        // here.
        if (remoteMessage.notification != null) {
            val coupon = remoteMessage.notification!!
            val dataMap = remoteMessage.data
            val messageId = remoteMessage.messageId!!
            try {
                // getOrDefault with a null default returns null for a missing key, so alert and
                // imageUrlText stay null when the data map lacks them.
                val alert = if (dataMap.getOrDefault("alert", null) != null) dataMap.getOrDefault("alert", null) as String? else null
                val body = coupon.body
                val title = coupon.title
                // The notification's image URI is what reaches showNotification as imageUrl, the
                // source of the single big picture.
                val clickAction = coupon.imageUrl

                val imageUrlText = if (dataMap.getOrDefault("imageUrl", null) != null) dataMap.getOrDefault("imageUrl", null) as String? else null
                // For example, "a.jpg,b.jpg" gives two URLs and a two-page slider. Text without
                // commas still gives a one-element list, which also takes the slider branch rather
                // than the big-picture one.
                val imageUrls = imageUrlText?.split(",")
                val pref = getSharedPreferences("setting", Context.MODE_PRIVATE)
                // A notification is shown only while the "notificationControl" setting is true
                // (true when never set) and ProxySettings.hasOption(this, "push-notification")
                // returns true. Otherwise the message is dropped.
                if (pref.getBoolean("notificationControl", true) && com.facebook.login.ProxySettings.hasOption(this, "push-notification")) {
                    val extraData: ActionData? = buildActionData(dataMap)
                    // The arguments shift by position: the data "alert" goes in as messageTitle,
                    // the notification title as messageContent and its body as alertText.
                    sendNotification(applicationContext, alert, title,
                            body, clickAction,
                            imageUrls, extraData)
                    // The current time is saved through saveProtectedAppSkip only on the path
                    // where a notification was attempted.
                    ActionDispatcher.saveProtectedAppSkip(System.currentTimeMillis(), this)
                }
            } catch (e: Exception) {
                // Any exception is logged and reported, never rethrown, so one bad message does
                // not escape the service callback.
                CrashReporter.logMessage("catch exception!!onMessage 103")
                CrashReporter.saveCrashLog(applicationContext, e)
                e.printStackTrace()
            }
        }
    }

    override fun onNewToken(refresh: String) {
        val token = "token $refresh"
        DebugUtils.ensureReady()
        // The empty-string default stands for "no token stored yet".
        val oldGCM = SessionManager.prefs.getString(AppConstants.gcmKeyName, "")
        // Example: with "A" stored and a new token "B", BackgroundJob("A", 1) is queued first,
        // then "B" is stored and a TaskRunnable with "B" is queued. On first install the stored
        // value is empty, so only the second step runs.
        if (refresh != oldGCM && oldGCM != "") {
            // the stored token was replaced: hand the old one to a background job
            if (messageHandler.target == null) {
                messageHandler.target = Executors.newSingleThreadExecutor()
            }
            (messageHandler.target as ExecutorService).submit(BackgroundJob(oldGCM, 1))
        }
        if (refresh.length != 0) {
            // commit() writes synchronously, so the new token is in preferences before the task
            // that uses it is queued.
            SessionManager.prefsEditor.putString(AppConstants.gcmKeyName, refresh).commit()
            if (refresh.length != 0) {
                if (messageHandler.target == null) {
                    messageHandler.target = Executors.newSingleThreadExecutor()
                }
                (messageHandler.target as ExecutorService).submit(TaskRunnable(messageHandler, refresh, this, 19))
            }
        }
    }

    fun showNotification(title: String, content: String, context: Context, imageUrl: Uri?, imageUrls: List<String>?, targetIntent: Intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // for MainActivity and replace its extras. A tap on an older notification therefore opens
        // with the newest actionData.
        val pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The builder starts with the app name as its channel id. On Android O and above it is
        // replaced with default_notification_channel_id, and below O channels are not used.
        val ADMIN_CHANNEL_ID = context.getString(R.string.app_name)
        val notificationBuilder = NotificationCompat.Builder(context, ADMIN_CHANNEL_ID)
        val largeIcon = BitmapFactory.decodeResource(this.resources, iconResId)
        // This is the default status-bar icon, replaced per build by the same kind of checks as
        // iconResId. Both branches below set the same fields, and only the O branch sets a
        // channel.
        var iconResourceId = R.drawable.icon_statusbar_pubu

        //Setting up Notification channels for android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppUtils.isGtLife()) iconResourceId = R.drawable.gt_icon else if (AppConfig.isZiziApp()) iconResourceId = R.drawable.icon_statusbar_zizi else if (AppConfig.isEsliteApp()) iconResourceId = R.drawable.icon_statusbar_eslite
            notificationBuilder.setSmallIcon(iconResourceId)
            notificationBuilder.setLargeIcon(largeIcon)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(content)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setStyle(
                    NotificationCompat.BigTextStyle()
                            .bigText(content)
            )
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            notificationBuilder.setChannelId(context.getString(R.string.default_notification_channel_id))
        } else {
            if (AppUtils.isGtLife()) iconResourceId = R.drawable.gt_icon else if (AppConfig.isZiziApp()) iconResourceId = R.drawable.icon_statusbar_zizi else if (AppConfig.isEsliteApp()) iconResourceId = R.drawable.icon_statusbar_eslite
            notificationBuilder.setSmallIcon(iconResourceId)
            notificationBuilder.setLargeIcon(largeIcon)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(content)

            // todo: 長文字展開解法
            val bigStyle = NotificationCompat.BigTextStyle()
            bigStyle.bigText(content)
            notificationBuilder.setStyle(bigStyle)

            notificationBuilder.setContentIntent(pendingIntent)

            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }

        var futureTarget: FutureTarget<Bitmap>? = null
        // With no URL list, only the single imageUrl is tried. Glide's get() blocks until the
        // bitmap loads, and on failure the BigTextStyle set above stays in place.
        if (imageUrls == null || imageUrls.isEmpty()) {
            if (imageUrl != null) {
                futureTarget = Glide.with(context).asBitmap().load(imageUrl).submit()
                try {
                    val bigStyle = NotificationCompat.BigPictureStyle()
                    val image = futureTarget.get()
                    bigStyle.bigPicture(image)
                    notificationBuilder.setStyle(bigStyle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // With a URL list, a custom view holds the title, the text and one flipper page per
            // URL.
            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            val contentViews = RemoteViews(packageName, R.layout.notification_slider_layout)
            contentViews.setTextViewText(R.id.textViewTitle, title)
            contentViews.setTextViewText(R.id.textViewContent, content)
            for (i in imageUrls) {
                val remoteViewFlipper = RemoteViews(packageName, R.layout.notification_slider_image)
                try {
                    // Each image is fetched synchronously on this thread. MalformedURLException is
                    // an IOException, so a bad URL or a failed download shows the app icon on that
                    // page, while other exceptions reach the catch in sendNotification.
                    val bitmap = (URL(i).content as InputStream).use { BitmapFactory.decodeStream(it) }
                    remoteViewFlipper.setImageViewBitmap(R.id.imageView, bitmap)
                } catch (e: IOException) {
                    //warn
                    remoteViewFlipper.setImageViewResource(R.id.imageView, iconResId)
                }
                contentViews.addView(R.id.viewFlipper, remoteViewFlipper)
            }
            notificationBuilder.setCustomContentView(contentViews)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setColor(Color.WHITE)
        notificationBuilder.setAutoCancel(true)
        val notificationBuilt = notificationBuilder.build()
        // The id is the constant icon resource, so each new push replaces the previous
        // notification instead of adding another.
        manager.notify(iconResId, notificationBuilt)
        // The picture is cleared from Glide only once the notification holding it is shown.
        futureTarget?.let { Glide.with(context).clear(it) }

    }


    fun sendNotification(context: Context, messageTitle: String?, messageContent: String?, alertText: String?, imageUrl: Uri?, imageUrls: List<String>?, extraData: ActionData?) {
        try {
            val targetIntent = Intent(context, MainActivity::class.java)
            targetIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            targetIntent.putExtra("actionData", extraData)
            targetIntent.putExtra("Notification", true)
            if (messageContent == null && alertText == null) {
                // neither of the two texts: messageTitle fills both title and text
                if (messageTitle != null)
                    showNotification(messageTitle, messageTitle, context, imageUrl, imageUrls, targetIntent)
            } else if (messageContent != null && alertText != null)
                showNotification(messageContent, alertText, context, imageUrl, imageUrls, targetIntent) else if (messageContent == null && alertText != null)
                showNotification(
                        "",
                        alertText, context, imageUrl, imageUrls, targetIntent) else if (messageContent != null && alertText == null)
                showNotification(messageContent, "",
                        context, imageUrl, imageUrls, targetIntent)


        } catch (destinationNotFound: Exception) {
            // Failures while building or posting the notification are logged and reported instead
            // of thrown.
            CrashReporter.logMessage("catch exception!!onMessage 103")
            CrashReporter.saveCrashLog(context, destinationNotFound)
            destinationNotFound.printStackTrace()
        }

    }
}
