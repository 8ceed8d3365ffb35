package debug;

/**
 * Last FCM registration token and in-app messaging installation id, or the failure text when
 * fetching them failed.
 */
public final class FirebaseIds {
    public static String fcmToken;
    public static String fiamInstanceId;

    private FirebaseIds() {
    }
}
