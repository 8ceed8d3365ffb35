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

    public void trackEvent(String name) {
        FirebaseAnalytics.getInstance(MainApp.appContext).logEvent(name, null);
    }
}
