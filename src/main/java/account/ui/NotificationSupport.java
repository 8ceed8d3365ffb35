package account.ui;

/**
 * Called before the notification channel is created; the channel itself comes from
 * ReceiverRegistrar.createChannel, so nothing is left to prepare here.
 */
public final class NotificationSupport {
    public static void prepareChannel() {
    }
}
