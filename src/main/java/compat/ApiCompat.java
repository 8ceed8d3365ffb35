/*
 * Static one-line wrappers around Notification.Builder, Configuration, TextView, Context and
 * NotificationManager calls. Each method forwards its arguments, sometimes adding a fixed value,
 * and keeps no state. The Builder methods that return something hand back the result of the call
 * they wrap, so calls can be chained.
 */
package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.widget.TextView;

import com.caldenor.prisaria.base.BasePubuActivity;

public abstract class ApiCompat
{
	public static void setGroupAlertSummary(Notification.Builder builder)
	{
		builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
	}

	public static void setGroupAlertAll(Notification.Builder builder)
	{
		builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
	}
	
    
	public static Notification.Builder setBadgeIconNone(Notification.Builder builder)
	{
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
	}

	public static Notification.Builder clearShortcutId(Notification.Builder builder)
	{
        return builder.setShortcutId(null);
	}

	/**
	 * Takes no duration: the timeout passed on is fixed at 0.
	 */
	public static Notification.Builder setTimeoutAfter(Notification.Builder builder)
	{
        return builder.setTimeoutAfter(0L);
	}
    
    
	public static Notification.Builder clearSettingsText(Notification.Builder builder)
	{
        return builder.setSettingsText(null);
	}

	public static void setColorMode(Configuration configuration, int i)
	{
        configuration.colorMode = i;
	}
    
    public static void setAutoSizeUniform(TextView textView, int minTextSize, int maxTextSize, int sizeToGranularity) {
        // The caller's three sizes are forwarded in order, and the unit argument is fixed at 0.
        // The preset-size method below passes the same unit.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, sizeToGranularity, 0);
	}

	public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes)
	{
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
	}
    
    
    
	public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
         return new Notification.Builder(context, channelId);
	}

	public static NotificationChannel getAvailabilityChannel(NotificationManager manager)
	{
            // Looks up a channel by a fixed ID and creates nothing; NotificationManager returns
            // null when no channel with that ID exists.
            return manager.getNotificationChannel("com.google.android.gms.availability");
	}

    public static void setFontVariation(String text, TextView textView)
    {
        textView.setFontVariationSettings(text);
    }
    
	public static void registerBillingReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i)
	{
            // Unlike registerReceiverCompat, this adds a fixed permission that broadcasters must
            // hold. It also passes a null handler, so the receiver runs on the main thread, with
            // the caller's flags last.
            context.registerReceiver(broadcastReceiver, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, i);
	}

    public static void registerReceiverCompat(Context context, BroadcastReceiver billingClientImpl, IntentFilter intentFilter, int i)
    {
        context.registerReceiver(billingClientImpl, intentFilter, i);
    }
	
	public static void registerReceiverExported(BasePubuActivity activity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter)
	{
            // The flags argument is fixed at 2, so callers cannot choose other receiver flags
            // through this method.
            activity.registerReceiver(broadcastReceiver, intentFilter, 2);
	}

    public static void startForegroundServiceCompat(Context context, Intent intent)
    {
        context.startForegroundService(intent);
    }
    
	
}
