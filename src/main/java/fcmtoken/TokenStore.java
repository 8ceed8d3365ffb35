/*
 * Keeps entries in a CheckoutSession built over SharedPreferences and an executor. initStore must
 * run before readToken or saveToken, which use idStore, and all three lock on the store.
 */
package fcmtoken;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

import session.CheckoutSession;

public final class TokenStore {
    public final ScheduledThreadPoolExecutor executor;
    public final SharedPreferences prefs;
    /**
     * Set by TokenLoader under the TokenStore.class lock, so one store is shared while it stays
     * reachable.
     */
    public static WeakReference cachedInstance;
    public CheckoutSession idStore;

    public TokenStore(SharedPreferences prefs, ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
        this.prefs = prefs;
    }

    public final synchronized StoreEntry readToken() {
        String tokenData = idStore.peekEntry();
        Pattern namePattern = StoreEntry.NAME_PATTERN;
        // The entry must split on "!" into exactly two parts, and limit -1 keeps trailing empty
        // parts. For example, "a!b" gives ("a", "b") and "a!" gives ("a", ""), while "a!b!c", "ab"
        // or empty data give null.
        return !TextUtils.isEmpty(tokenData) && (tokenData.split("!", -1)).length == 2 ?
                new StoreEntry(tokenData.split("!", -1)[0],
                        tokenData.split("!", -1)[1]) : null;
    }

    public final synchronized void initStore() {
        idStore = CheckoutSession.create(prefs, executor);
    }

    public final synchronized void saveToken(StoreEntry token) {
        // Stores the entry's serializedForm through idStore.
        idStore.addEntry(token.serializedForm);
    }
}
