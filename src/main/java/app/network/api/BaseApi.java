/*
 * Shared base for the app's API clients. Static state holds the host every request is built on and
 * a debug flag set to false at class load. It also has helpers that turn the session's validTime
 * and token into query parameters through buildAuthValues and buildUrl. Each instance carries its
 * own JSON parser for subclasses to decode responses with.
 */
package app.network.api;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import app.account2.BookcaseSync;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.SessionManager;

import com.facebook.login.ProxySettings;
import com.caldenor.network.parser.JsonParserWrapper;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseApi {
    public static boolean isDebug;
    public static String baseHost = AppConstants.host;
    public static boolean parentControlEnabled;
    public final JsonParserWrapper jsonParser = new JsonParserWrapper();

    static {
        String appMode = ProxySettings.buildMode;
        // The app mode checks have no effect; debug access stays off.
        if (!appMode.equals("Omed")) {
            appMode.equals("Uat");
        }
        isDebug = false;
    }

    public BaseApi() {
        // Every construction rereads AppConstants.host into the static field, so creating any
        // subclass instance updates the host seen by all clients.
        baseHost = AppConstants.host;
    }

    public static boolean isAvailable() {
        if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
        }
        BookcaseSync sync = BookcaseSync.instance;
        // While isDebug stays false, this reduces to the running flag of the lazily created
        // BookcaseSync instance.
        return sync.running || isDebug;
    }

    public static boolean hasCredentials() {
        return !TextUtils.isEmpty(SessionManager.token) && SessionManager.validTime != 0L;
    }

    public static ContentValues buildAuthValues(String validTime, String token) {
        ContentValues contentValues = new ContentValues();
        // Only when both values are empty is the set empty. If just one is empty, both keys are
        // still put: validTime "0" with a null token adds validTime=0 plus a null token that
        // buildUrl later drops.
        if (TextUtils.isEmpty(validTime) && TextUtils.isEmpty(token)) {
            return contentValues;
        }
        contentValues.put("validTime", validTime);
        contentValues.put("token", token);
        return contentValues;
    }

    /**
     * "" and unparsable text such as "12a" both give -1; null throws NullPointerException at the
     * equals call, which sits outside the try.
     */
    public static int parseProductId(String productId) {
        if (productId.equals("")) {
            return -1;
        }
        try {
            return Integer.parseInt(productId);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Every entry with a non-null value becomes a query parameter; Uri.Builder URL-encodes the keys and values.
     */
    public static String buildUrl(String url, ContentValues contentValues) {
        Iterator<Map.Entry<String, Object>> it = contentValues.valueSet().iterator();
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            if (entry.getValue() != null) {
                buildUpon.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        return buildUpon.build().toString();
    }
}
