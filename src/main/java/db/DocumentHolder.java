package db;

import com.caldenor.prisaria.MainApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's event tracker: each event is logged to Firebase Analytics under its name. */
public final class DocumentHolder {
    private static DocumentHolder tracker;

    private DocumentHolder() {
    }

    public static synchronized DocumentHolder getTracker() {
        if (tracker == null) {
            tracker = new DocumentHolder();
        }
        return tracker;
    }

    public boolean subscribed;

    /** How often each keyword was counted; d_2 kind 4 orders keywords by it, most counted first. */
    public Object keywordCounts;

    /** A recommendation pass's working lists (RecommendManager): products recommended and ignored. */
    public Object recommended;
    public Object ignored;

    /** Screens waiting on the registration result (RegisterHelper). */
    public Object listeners = new java.util.ArrayList();

    public DocumentHolder(int kind) {
    }

    public static DocumentHolder getInstance() {
        return getTracker();
    }

    /** Whether the user subscribes to the digest. */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void trackEvent(String name) {
        FirebaseAnalytics.getInstance(MainApp.appContext).logEvent(name, null);
    }
}
