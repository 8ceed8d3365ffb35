/*
 * Registers broadcast receivers through the registerReceiver overload that takes a flags argument,
 * and also builds a timestamp formatter and a notification channel. The register methods differ
 * only in the receiver or host type and in the flag they pass. Flag 2 is
 * Context.RECEIVER_EXPORTED, so other apps may send to the receiver. Flag 4 is
 * Context.RECEIVER_NOT_EXPORTED, which limits delivery to broadcasts from this app.
 */
package epub.tts;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.appcompat.app.MultiActionReceiver;

import com.example.pubushow.VideoShowApp;
import com.example.pubushow.audio.AudioPlayerBroadcastReceiver;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;

import java.time.format.DateTimeFormatter;

public abstract class ReceiverRegistrar {
    /**
     * The Z letter prints the zone offset without a colon, as in +0800, so this text does not
     * match the colon form that ISO_OFFSET_DATE_TIME reads.
     */
    public static DateTimeFormatter createDateFormatter() { return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"); }
    /**
     * Passes 4 (not exported), unlike registerGlobalReceiver below, which passes 2.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) { context.registerReceiver(receiver, filter, 4); }
    /**
     * Importance 2 is NotificationManager.IMPORTANCE_LOW, so posts on this channel make no sound.
     */
    public static NotificationChannel createChannel(String id, String name) { return new NotificationChannel(id, name, 2); }
    public static void registerActivityReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) { activity.registerReceiver(receiver, filter, 2); }
    public static void registerGlobalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) { context.registerReceiver(receiver, filter, 2); }
    public static void registerVideoShowReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) { context.registerReceiver(receiver, filter, 2); }
    public static void registerAudioPlayerReceiver(Context context, AudioPlayerBroadcastReceiver receiver, IntentFilter filter) { context.registerReceiver(receiver, filter, 4); }
    public static void registerInnerReceiver(VideoShowApp app, VideoShowApp.InnerRecevier receiver, IntentFilter filter) { app.registerReceiver(receiver, filter, 2); }
    public static void registerMainAppReceiver(MainApp app, MultiActionReceiver receiver, IntentFilter filter) { app.registerReceiver(receiver, filter, 2); }
    public static void registerMyOrderReceiver(MyOrderActivity activity, BroadcastReceiver receiver, IntentFilter filter) { activity.registerReceiver(receiver, filter, 4); }
    public static void registerTtsActivityReceiver(EpubTTSActivity activity, BroadcastReceiver receiver, IntentFilter filter) { activity.registerReceiver(receiver, filter, 2); }
}
