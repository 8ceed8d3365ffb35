package platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Makes the app's notification channels (Android 8.0 and above).
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    /** Called before create; a channel needs no setup beyond its constructor. */
    public static void prepare() {
    }

    /**
     * Called on the new channel before it is registered (an outlined step of the compiled app
     * whose body is not in the tree: it took only the channel, its arguments folded in as
     * ReceiverRegistrar.createChannel's importance is); the channel keeps its constructor's settings.
     */
    public static void configure(NotificationChannel channel) {
    }

    public static NotificationChannel create(String channelId, String channelName) {
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
