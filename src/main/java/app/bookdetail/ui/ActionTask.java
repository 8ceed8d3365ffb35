/*
 * Runnable that opens a screen for an ActionData item, with the branch picked by actionType. Types
 * 0 and 1 build a new task of type 2 or 3 with the same data and activity and post it to the
 * activity's UI thread. Type 2 opens book or media detail, or first the library when the item
 * belongs to it. Type 3 always opens media detail. Any other type prepares a digest content intent
 * and hands it to DigestLauncher. Type 2 writes channelId and action back into the shared
 * ActionData before reading them.
 */
package app.bookdetail.ui;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import account.ui.DigestLauncher;

import app.account2.LoginManager;
import app.log.DebugUtils;
import app.support.PermissionChecker;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.DigestContentActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.network.beans.sub.ActionData;

import menu.MenuItemView;

public final class ActionTask implements Runnable {
    public final int actionType;
    /**
     * Shared with the type 2 or 3 task that types 0 and 1 create, so the pushType rewrites in type
     * 2 change this same object.
     */
    public final ActionData data;
    public final BaseGlobalActivity activity;

    /**
     * The argument order differs from the second constructor, but both store the same three
     * fields, so either order builds an equivalent task.
     */
    public ActionTask(BaseGlobalActivity baseGlobalActivity, ActionData actionData, int i) {
        this.actionType = i;
        this.activity = baseGlobalActivity;
        this.data = actionData;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                BaseGlobalActivity activity = this.activity;
                // checkNotNullParameter throws when activity is null, before anything is posted.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                // runOnUiThread runs the new task at once when already on the UI thread and
                // otherwise queues it there.
                activity.runOnUiThread(new ActionTask(this.data, activity, 2));
                return;
            case 1:
                BaseGlobalActivity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                activity2.runOnUiThread(new ActionTask(this.data, activity2, 3));
                return;
            case 2:
                BaseGlobalActivity activity3 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "$activity");
                Intent intent = new Intent();
                ActionData actionData = this.data;
                intent.putExtra("productId", actionData.getProductId());
                actionData.getChannelId();
                DebugUtils.ensureReady();
                // Push type 12 opens the library, push type 6 opens the reader directly
                if (kotlin.jvm.internal.Intrinsics.areEqual(actionData.getPushType(), "12")) {
                    actionData.setChannelId("library");
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(actionData.getPushType(), "6")) {
                    actionData.setAction("read_now");
                }
                // bookListType is 1 when channelId is non-empty and accepted by StringsKt.toIntOrNull, 3 for
                // "library", and otherwise 2 with channel "0".
                if (actionData.getChannelId() != null && actionData.getChannelId().length() != 0 && kotlin.text.StringsKt.toIntOrNull(actionData.getChannelId()) != null) {
                    // For example channelId "25" gives bookListType 1 with channel "25", while
                    // "abc" or an empty string reaches the last branch with channel "0".
                    intent.putExtra("bookListType", 1);
                    intent.putExtra("channelId", actionData.getChannelId());
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(actionData.getChannelId(), "library")) {
                    intent.putExtra("bookListType", 3);
                    intent.putExtra("channelId", "library");
                } else {
                    intent.putExtra("bookListType", 2);
                    intent.putExtra("channelId", "0");
                }
                // read_now can come from the data itself or from the push type 6 rewrite above.
                if (kotlin.jvm.internal.Intrinsics.areEqual(actionData.getAction(), "read_now")) {
                    intent.putExtra("readingNow", true);
                }
                // For the library, detail opens only from MainActivity; any other activity passes
                // the ActionData to a new MainActivity with the Notification flag set and finishes
                // itself, ending this run.
                if (kotlin.jvm.internal.Intrinsics.areEqual(actionData.getChannelId(), "library")) {
                    if (!(activity3 instanceof MainActivity)) {
                        Intent intent2 = new Intent(activity3, MainActivity.class);
                        intent2.putExtra("actionData", actionData);
                        intent2.putExtra("Notification", true);
                        intent2.setClass(activity3, MainActivity.class);
                        activity3.startActivity(intent2);
                        activity3.finish();
                        return;
                    }
                    // Already in MainActivity: open the library, set the shared menu state's
                    // fragmentCode to 3 and show that menu page before going further.
                    MainActivity mainActivity = (MainActivity) activity3;
                    mainActivity.openPubuLibrary();
                    MainApp mainApp = MainApp.instance;
                    MenuItemView menuItemView = mainApp.state;
                    menuItemView.fragmentCode = 3;
                    mainActivity.showMenuPage(menuItemView, false, false);
                    LoginManager.getInstance();
                    // When isChannelValid("1") is false the library page stays shown and no detail
                    // screen is opened.
                    if (!PermissionChecker.isChannelValid("1")) {
                        return;
                    }
                }
                // Copies the Notification flag from the intent that started the current activity,
                // false if that extra is absent.
                intent.putExtra("Notification", activity3.getIntent().getBooleanExtra("Notification", false));
                // Category "1001" or product type "media" goes to MediaDetailActivity together
                // with the item type; everything else goes to BookDetailActivity.
                if (kotlin.jvm.internal.Intrinsics.areEqual(actionData.getCategoryId(), "1001") || kotlin.jvm.internal.Intrinsics.areEqual(actionData.getProductType(), "media")) {
                    intent.setClass(activity3, MediaDetailActivity.class);
                    intent.putExtra("type", actionData.getType());
                } else {
                    intent.setClass(activity3, BookDetailActivity.class);
                }
                // Request code 1 is the same one that type 3 uses.
                activity3.startActivityForResult(intent, 1);
                return;
            case 3:
                ComponentActivity activity4 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity4, "$activity");
                Intent intent3 = new Intent();
                ActionData actionData2 = this.data;
                intent3.putExtra("productId", actionData2.getProductId());
                // Same numeric channel test as type 2 but with no library branch, so a "library"
                // channelId gets bookListType 2 and channel "0".
                if (actionData2.getChannelId() != null && actionData2.getChannelId().length() != 0 && kotlin.text.StringsKt.toIntOrNull(actionData2.getChannelId()) != null) {
                    intent3.putExtra("bookListType", 1);
                    intent3.putExtra("channelId", actionData2.getChannelId());
                } else {
                    intent3.putExtra("bookListType", 2);
                    intent3.putExtra("channelId", "0");
                }
                // Always media detail, without the type extra that type 2 adds.
                intent3.setClass(activity4, MediaDetailActivity.class);
                activity4.startActivityForResult(intent3, 1);
                return;
            default:
                BaseGlobalActivity activity5 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity5, "$activity");
                ActionData actionData3 = this.data;
                String digestId = actionData3.getDigestId();
                // Each id read from ActionData must be non-null; checkNotNullExpressionValue
                // throws otherwise, before the intent is built.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(digestId, "actionData.digestId");
                String productId = actionData3.getProductId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(productId, "actionData.productId");
                String hashUserId = actionData3.getHashUserId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hashUserId, "actionData.hashUserId");
                Intent intent4 = new Intent();
                intent4.setClass(activity5, DigestContentActivity.class);
                intent4.putExtra("digest_id_key", digestId);
                intent4.putExtra("digest_product_id", productId);
                intent4.putExtra("hashUserId", hashUserId);
                intent4.putExtra("isEditorMode", false);
                DigestLauncher digestLauncher = new DigestLauncher(activity5);
                String productId2 = actionData3.getProductId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(productId2, "actionData.productId");
                String digestId2 = actionData3.getDigestId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(digestId2, "actionData.digestId");
                // Nothing here calls startActivity; the prepared intent goes to
                // DigestLauncher.saveDigestId together with productId and digestId again and an
                // empty last argument.
                digestLauncher.saveDigestId(intent4, productId2, digestId2, "");
                return;
        }
    }

    public ActionTask(ActionData actionData, BaseGlobalActivity baseGlobalActivity, int i) {
        this.actionType = i;
        this.data = actionData;
        this.activity = baseGlobalActivity;
    }
}
