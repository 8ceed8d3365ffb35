/*
 * Runs one of two jobs, picked by which constructor built the task. In mode 0 it passes checkout
 * and address values to CheckoutSender.saveAddressPrefs and prints any exception. In mode 1 it
 * dismisses a dialog and leaves the bookcase edit mode. It then either uploads a debug summary of
 * the last server result, or moves the items collected in the ElementDetailHolder singleton into a
 * folder, sends an analytics event, invokes the callback and clears the holder. Both modes share
 * the same untyped fields, which run() casts back by mode.
 */
package app.payment;

import android.content.Context;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.network.beans.sub.FolderBean;

import compat.CheckoutSender;

import app.bookcase.model.SessionManager;
import app.bookcase3.BookcaseTask2;
import app.cache2.ElementDetailHolder;
import kotlin.jvm.internal.Ref.ObjectRef;
import database.LocalDatabase;
import app.log.DebugUtils;
import app.network.api.NetConnector;
import app.support.AnalyticsTracker;
import app.text.StringFormatter;
import app.util.MultiRoleHolder;

import java.util.ArrayList;

public final class BookFolderMoveTask implements Runnable {
    /**
     * 0 for the checkout-save job and 1 for the folder move; run() treats every value other than 0
     * as the folder move.
     */
    public final int mode;
    /**
     * Untyped slots that each constructor fills with different things, for example source holds a
     * CheckoutManager in mode 0 but an ObjectRef in mode 1. run() casts them back according to
     * mode, so a slot read under the wrong mode throws ClassCastException.
     */
    public final Object source, callback, primary, secondary, folder;
    public final String action, bookId;

    /**
     * Builds the folder-move task: action is the flag that picks upload or move, taskResult holds
     * the server result for the debug summary, and callback is invoked after a successful move.
     */
    public BookFolderMoveTask(MultiRoleHolder resultHolder, BookcaseItemsModuleFragment fragment,
            String action, FolderBean targetFolder, String bookId,
            BookcaseTask2 callback, ObjectRef taskResult) {
        this.mode = 1;
        this.primary = resultHolder;
        this.secondary = fragment;
        this.action = action;
        this.folder = targetFolder;
        this.bookId = bookId;
        this.callback = callback;
        this.source = taskResult;
    }

    /**
     * Builds the checkout-save task: action carries the cache key and folder carries the order
     * token, reusing the slots the folder-move mode gives other meanings.
     */
    public BookFolderMoveTask(CheckoutManager checkoutManager, String cacheKey, String bookId,
            Context context, String value1, String value2, String orderToken) {
        this.mode = 0;
        this.source = checkoutManager;
        this.action = cacheKey;
        this.bookId = bookId;
        this.callback = context;
        this.primary = value1;
        this.secondary = value2;
        this.folder = orderToken;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    // Joins the key and book id with one space, so key "k" and book "42" give "k
                    // 42", passed as the last argument.
                    String detail = action + " " + bookId;
                    CheckoutSender dataStore = ((CheckoutManager) source).dataStore;
                    (dataStore).getClass();
                    // Any exception here, including a NullPointerException when the manager's
                    // dataStore is null, is printed and swallowed, so the task never fails its
                    // thread.
                    CheckoutSender.saveAddressPrefs((Context) callback, (String) primary, bookId,
                            (String) secondary, (String) folder, action, detail);
                } catch (Exception e) { Throwable t = e; t.printStackTrace(); }
                break;
            default:
                // The dialog is dismissed and edit mode is exited before the branch, so both the
                // upload path and the move path leave the screen out of edit mode.
                MultiRoleHolder dialogHolder = (MultiRoleHolder) primary;
                dialogHolder.dismissDialog();
                BookcaseItemsModuleFragment fragment = (BookcaseItemsModuleFragment) secondary;
                fragment.exitEditMode();
                String flag = action;
                // The move runs only when the flag is exactly "0" and a target folder was given.
                // Flag "1", or flag "0" with a null folder, takes the upload path instead.
                if (!flag.equals("0") || (folder == null)) {
                    Context appContext = fragment.context;
                    Object rawJson = ((ObjectRef) source).element;
                    int statusCode = NetConnector.lastResponseCode;
                    String authToken = SessionManager.token;
                    long lastFetch = SessionManager.validTime;
                    // The summary records the raw result element, the last HTTP response code,
                    // whether the session token is null or empty, and the token's valid time,
                    // uploaded under the tag "user".
                    String summary = "server result " + rawJson + " response code " + statusCode +
                            " token is Empty? " + (authToken == null || authToken.isEmpty()) + " valid time " + lastFetch;
                    String module = "user";
                    String tag = module;
                    DebugUtils.uploadInBackground(appContext, tag, summary);
                } else {
                    // This list belongs to the shared singleton. It is read again for the count
                    // below and only cleared at the end, so the clear must stay after both the
                    // move and the count.
                    ArrayList moveItems = ElementDetailHolder.getInstance().details;
                    String targetName = ((FolderBean) folder).getName();
                    String bid = bookId;
                    LocalDatabase.moveToFolder(targetName, moveItems);
                    AnalyticsTracker og = AnalyticsTracker.getInstance();
                    Context ctx = fragment.context;
                    // The count is read after moveToFolder, from the same list, so it equals the
                    // number of items passed to the move unless that call changes the list.
                    int moveCount = ElementDetailHolder.getInstance().details.size();
                    String label = StringFormatter.wrap(moveCount, "移動 ", " 本書");
                    og.sendEvent(ctx, label, "移至資料夾", ((FolderBean) folder).getName());
                    ((BookcaseTask2) callback).invoke();
                    // The callback runs before this clear, so it still sees the moved items in the
                    // holder.
                    ElementDetailHolder.getInstance().clear();
                }
                break;
        }
    }
}
