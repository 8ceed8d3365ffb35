package holders;

import android.content.Context;

/**
 * The reader's ad switch, kept in the per-user "pubu_user_ad_pref" preferences.
 */
public final class LoadingItemViewHolder {
    private LoadingItemViewHolder() {
    }

    /** Records that this user has switched the ad display, as the other ad switches do. */
    public static void updateUserAdFlag(Context context, String userId) {
        context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_EVER_ADD_ON", true).apply();
    }
}
