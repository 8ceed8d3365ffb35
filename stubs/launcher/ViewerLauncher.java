// Stands in for the book viewer's launcher, outside code that neither the registry nor the tree holds:
// it keeps the listeners the app hands it, and open() shows nothing (no viewer is available).
package launcher;

import android.app.Activity;

import viewer.ViewerUser;

public final class ViewerLauncher {
    public static Object historyListener;
    public static Object cartListener;
    public static Object cartAddListener;
    public static Object cartRemoveListener;

    private ViewerLauncher() {
    }

    public static void open(Activity activity, int bookListType, String channelId, boolean isPreview, String productId, ViewerUser user) {
    }
}
