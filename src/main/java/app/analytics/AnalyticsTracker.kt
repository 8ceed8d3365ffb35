/*
 * Sends Firebase Analytics events for the app and keeps in-memory state for cart tracking.
 * logEvent and trackChatResult both return without logging until appContext has been set, and
 * logEvent also stays silent while a cart or checkout screen is on top. scheduleTask runs a
 * CartAbandonTask after a delay on the shared timer and keeps every task it schedules in
 * scheduledTasks. saveCartRecords writes the cartRecords map as JSON into the "addCartRecord"
 * preferences under "record".
 */
package app.analytics

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.facebook.login.ProxySettings
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.caldenor.prisaria.MainApp
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Timer

object AnalyticsTracker {
    @JvmField
    var appContext: MainApp? = null
    /**
     * Values are in milliseconds: when ProxySettings.buildMode is "Omed", 60,000 and 180,000 (1 and 3 minutes);
     * otherwise 3,600,000 and 86,400,000 (1 hour and 24 hours).
     */
    @JvmField
    val pollInterval = if (ProxySettings.buildMode.equals("Omed")) 1 * 60 * 1_000L else 60 * 60 * 1_000L
    @JvmField
    val longInterval = if (ProxySettings.buildMode.equals("Omed")) 3 * 60 * 1_000L else 24 * 60 * 60 * 1_000L


    /**
     * A java.util.Timer runs all its tasks one after another on a single background thread, so a
     * slow CartAbandonTask delays the ones after it.
     */
    val timer = Timer()
    @JvmField
    var cartRecords = HashMap<String, Date>()
    @JvmField
    val scheduledTasks = ArrayList<CartAbandonTask>()

    @JvmStatic
    fun logEvent(event: String) {
        if (appContext == null) return
        var currentActivity = ""
        // taskInfo.topActivity needs API 23, so on older devices currentActivity stays empty and
        // every event is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appContext?.let { context ->
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val tasks = activityManager.appTasks
                if (!tasks.isNullOrEmpty()) {
                    // Only the first app task is checked, and its top activity counts as the
                    // current screen.
                    val taskInfo = tasks[0].taskInfo
                    currentActivity = taskInfo.topActivity?.className ?:""
                }
            }
        }

        // Nothing is logged while the cart or checkout screen is on top.
        if (currentActivity.contains("ShoppingCartActivity", ignoreCase = true) ||
            currentActivity.contains("CheckoutActivity", ignoreCase = true)) return

        appContext?.let { FirebaseAnalytics.getInstance(it).logEvent(event, null) }
    }

    /** Logs an AI chat answer under "ai_chat_" plus the type, with the asked text and the answer. */
    @JvmStatic
    fun trackChatResult(input: String, result: String?, type: String) {
        val context = appContext ?: return
        val params = Bundle()
        params.putString("input", input)
        params.putString("result", result)
        FirebaseAnalytics.getInstance(context).logEvent("ai_chat_$type", params)
    }

    @JvmStatic
    fun scheduleTask(triggerTime: Long, trackType: String) {
        CartAbandonTask(trackType).also {
            // With this Timer overload, triggerTime is a delay in milliseconds from now, not a
            // clock time; a TimerTask cannot be scheduled twice, so a new one is built on each
            // call.
            timer.schedule(it, triggerTime)
            scheduledTasks.add(it)
        }
    }

    @JvmStatic
    fun saveCartRecords() {
        val sharedPref = appContext?.getSharedPreferences("addCartRecord", Context.MODE_PRIVATE) ?: return
        val editor = sharedPref.edit()

        try {
            val gson = Gson()
            // If serialization throws, "record" is not written, but apply still runs and leaves
            // the old stored value in place.
            val json = gson.toJson(cartRecords)
            editor.putString("record", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        editor.apply()
    }
}
