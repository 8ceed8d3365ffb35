package db;

import com.caldenor.prisaria.MainApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's event tracker: each event is logged to Firebase Analytics under its name. Kind 4 is
 * the login screen's telecom registration input: the typed number asks the carrier for a PIN.
 */
public final class DocumentHolder implements app.dialog.TextCallback {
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

    /** Firestore's remote-document cache role (MultiTaskRunnable mode 2): the local serializer. */
    public Object serializer;

    public DocumentHolder(int kind) {
    }

    /** Kind 4: the login screen, its context and the carrier the number registers with. */
    public com.caldenor.prisaria.PubuLoginActivity loginActivity;
    public android.content.Context loginContext;
    public billing.celcom.CelcomApi carrier;

    public DocumentHolder(int kind, com.caldenor.prisaria.PubuLoginActivity activity, android.content.Context context, billing.celcom.CelcomApi api, boolean unused) {
        this.loginActivity = activity;
        this.loginContext = context;
        this.carrier = api;
    }

    /** A Malaysian number starts the PIN request (PubuLoginRunnable mode 1); anything else shows the format error. */
    @Override
    public void onSubmit(String phone) {
        if (!app.util2.AppUtils.isMalaysiaPhone(phone)) {
            loginActivity.dialogHelper.showErrorDialog(loginContext);
            return;
        }
        loginActivity.loadingDialog.initProgressDialog(loginActivity, loginActivity.getResources().getString(com.caldenor.prisaria.R.string.loading_wait));
        loginActivity.loadingDialog.showDialog();
        loginActivity.ensureExecutor();
        loginActivity.executor.submit(new com.caldenor.prisaria.PubuLoginRunnable(loginActivity, carrier, phone, loginContext, 1));
    }

    public static DocumentHolder getInstance() {
        return getTracker();
    }

    /** Whether the user subscribes to the digest. */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** Whether a GT account sign-in is still being refreshed; GtInfoLoader clears it once signed in. */
    public boolean refreshing;

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void trackEvent(String name) {
        FirebaseAnalytics.getInstance(MainApp.appContext).logEvent(name, null);
    }
}
