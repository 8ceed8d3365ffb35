package recent;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.prisaria.MainApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Products the user recently looked at or put in the cart, newest first, and when each was added
 * (kept in the app's preferences).
 */
public final class RecentProducts {
    public static final HashMap<String, Date> addedAt = new HashMap<>();
    public static final ArrayList<String> recentIds = new ArrayList<>();
    public static final ArrayList<String> cartIds = new ArrayList<>();

    private RecentProducts() {
    }

    /** Saves the times products were added; does nothing before the app has a context. */
    public static void persist() {
        Context context = MainApp.appContext;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("recent_products", Context.MODE_PRIVATE).edit();
        editor.clear();
        for (Map.Entry<String, Date> entry : addedAt.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue().getTime());
        }
        editor.apply();
    }

    /** Puts the id first in the list, dropping an earlier place it had there. */
    public static void prepend(ArrayList<String> ids, String id) {
        ids.remove(id);
        ids.add(0, id);
    }
}
