/*
 * Dispatches clicks on the book detail screen according to the action code fixed at construction,
 * so one listener class serves many buttons. Each branch reads state held on the
 * BookDetailActivity, such as the login flag, book detail, list type and channel. It then either
 * starts another screen, shows a dialog, starts a background task, or changes the activity's tab
 * state. Cases 3 to 5 store a pending action type before checking storage permission. Cases 8 and
 * 9 show a login dialog to guests, and any code above 17 opens the app's system settings page.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import app.account2.LoginManager;
import app.library.ContentType;
import account.ui.ActionDispatcher;
import app.analytics2.PermissionChecker;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.DialogHelper;
import app.text.PrisaRiaHelper;
import kotlin.jvm.internal.Intrinsics;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RatingDialogFragment;

import java.util.HashMap;

/**
 * Each button gets its own instance; action chooses the branch in onClick and is final, so it
 * never changes after construction.
 */
public final class BookDetailClickListener2 implements View.OnClickListener {
    public final int action;
    public final BookDetailActivity activity;

    public BookDetailClickListener2(BookDetailActivity bookDetailActivity, int i) {
        this.action = i;
        this.activity = bookDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // This local shadows the field, and every branch reads and writes the activity through it.
        BookDetailActivity activity = this.activity;
        switch (action) {
            case 0:
                // When the screen was opened from an inline tag, a new MainActivity is started
                // carrying the same flag; otherwise returnToRootPage unwinds to the root.
                if (activity.fromInlineTag) {
                    // These getClass() calls, here and in cases 6, 8 and 9, only dereference the
                    // object, so a null helper throws NullPointerException before anything else
                    // runs.
                    activity.prisaRiaHelper.getClass();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("fromInlineTag", true);
                    activity.startActivity(intent);
                } else {
                    activity.returnToRootPage();
                }
                return;
            case 1:
                {
                    // Every screen this listener starts for a result uses request code 100, so the
                    // result handler cannot tell them apart by request code.
                    Intent intent = new Intent();
                    intent.setClass(activity.activity, SearchActivity.class);
                    intent.putExtra("bookListType", activity.bookListType);
                    intent.putExtra("channelId", activity.channelId);
                    intent.putExtra("searchContentType", ContentType.BOOK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.activity.startActivityForResult(intent, 100);
                    return;
                }
            case 2:
                {
                    // Case 2 is shared by three buttons, told apart by view id; a click from any
                    // other view id does nothing.
                    int id = view.getId();
                    if (id != R.id.btnAddToShoppingCart) {
                        if (id != R.id.btnSubscribePrisaRia) {
                            if (id == R.id.btnToBookCase) {
                                // The analytics event is sent before the book-case task starts,
                                // labelled with the category path looked up from the book's
                                // category id and the book title.
                                AnalyticsTracker.getInstance()
                                        .sendEvent(activity, CategoryLookup.getInstance().getChinesePathById(activity.bookDetail.getCategoryId()), "\u52a0\u5165\u66f8\u6ac3",
                                        activity.bookDetail.getTitle());
                                activity.submitBookCaseTask(Boolean.FALSE);
                            }
                        } else if (!activity.loggedIn) {
                            app.dialog2.DialogHelper.showHidePaymentAlert(activity.activity, activity.getSupportFragmentManager());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity.activity, SubscribeChannelActivity.class);
                            // For channel id "1" the channel extras are left out, while any other
                            // id passes id, name and icon URL; channelId must be non-null here or
                            // equals throws.
                            if (!activity.channelId.equals("1")) {
                                intent.putExtra("channelId", activity.channelId);
                                intent.putExtra("channelName", activity.channelName);
                                intent.putExtra("channelIconUrl", activity.channelIconUrl);
                            }
                            activity.startActivityForResult(intent, 100);
                        }
                    } else {
                        BookDetailBean bean = activity.bookDetail;
                        // With no loaded book detail the cart button does nothing.
                        if (bean != null) {
                            // Only a guest adding a priced, non-free item is stopped. A logged-in
                            // user, a null price, or a price that isFreePrice accepts for this
                            // list type all go straight to onAddToCartClicked.
                            if (!activity.loggedIn && bean.getPrice() != null && !BookDetailActivity.isFreePrice(activity.bookListType, activity.bookDetail.getPrice())) {
                                app.dialog2.DialogHelper.showHidePaymentAlert(activity.activity, activity.getSupportFragmentManager());
                            } else {
                                activity.onAddToCartClicked(activity.bookDetail);
                            }
                        }
                    }
                    return;
                }
            case 3:
                // Cases 3, 4 and 5 set pendingActionType to 1, 2 and 3 before the permission
                // check, so the value records which action asked for storage permission.
                activity.pendingActionType = 1;
                if (PermissionChecker.isGranted(activity.activity)) {
                    activity.onReadNowClicked();
                } else {
                    PermissionChecker.requestStoragePermission(activity);
                }
                return;
            case 4:
                activity.pendingActionType = 2;
                // Unlike cases 3 and 5, a null bookDetail also leads to the permission request,
                // even when permission is already granted.
                if (activity.bookDetail != null && PermissionChecker.isGranted(activity.activity)) {
                    activity.previewBook(activity.bookDetail);
                } else {
                    PermissionChecker.requestStoragePermission(activity);
                }
                return;
            case 5:
                activity.pendingActionType = 3;
                if (PermissionChecker.isGranted(activity.activity)) {
                    activity.submitPurchaseRequest();
                } else {
                    PermissionChecker.requestStoragePermission(activity);
                }
                return;
            case 6:
                {
                    int instanceCount = BookDetailActivity.defaultType;
                    activity.getClass();
                    // Both getters return Boolean objects that && unboxes, so a null from either
                    // one throws NullPointerException.
                    Boolean locked = LoginManager.getInstance().userState.getLibraryDetail().getLocked();
                    Boolean lockEnabled = LoginManager.getInstance().userState.isPermissionDeny();
                    // The suspension alert appears only when both flags are true; in every other
                    // case the loan goes ahead.
                    if (locked && lockEnabled) {
                        DialogHelper dialogHelper = DialogHelper.getInstance();
                        Context context = activity.activity;
                        dialogHelper.showAlert(context, "\u60a8\u7684\u501f\u95b1\u6b0a\u9650\u5df2\u505c\u7528",
                                "\u7531\u65bc\u60a8\u501f\u95b1\u5f8c\u6c92\u6709\u95b1\u8b80\u5df2\u7d2f\u8a08 5 \u6b21\uff0c\u7cfb\u7d71\u5df2\u66ab\u505c\u60a8\u7684\u501f\u95b1\u6b0a\u9650",
                                context.getResources().getString(R.string.OK), null, null, null, true);
                    } else {
                        // Message 555 is sent to the activity's sessionListener handler before the
                        // loan task starts.
                        activity.sessionListener.sendEmptyMessage(555);
                        AsyncTask task = new LoanBookTask(activity);
                        try {
                            // The thread pool executor lets this task run alongside other
                            // AsyncTasks instead of queuing on the default serial executor. A
                            // failure to start is printed and otherwise ignored.
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            case 7:
                {
                    // The reserve button is disabled before the task starts; nothing in this
                    // listener enables it again.
                    activity.reserveButton.setEnabled(false);
                    HashMap map = new HashMap<>();
                    map.put("taskName", "reserve");
                    io.branch.referral.BranchAsyncTask task = new BookDetailTask2(activity);
                    // The task is added to pendingTasks before it runs, so the activity keeps a
                    // reference to it while it works.
                    activity.pendingTasks.add(task);
                    task.executeTask(map);
                    return;
                }
            case 8:
                // Writing a comment requires a login; guests get the login dialog from
                // PrisaRiaHelper.
                if (LoginManager.getInstance().isLoggedIn(activity.activity)) {
                    Intent intent = new Intent(activity.activity, BookCommentActivity.class);
                    intent.putExtra("Book", activity.bookDetail);
                    activity.startActivityForResult(intent, 100);
                } else {
                    PrisaRiaHelper loginHelper = activity.prisaRiaHelper;
                    BookDetailActivity thisActivity = activity.activity;
                    loginHelper.getClass();
                    PrisaRiaHelper.showLoginDialog(activity, thisActivity);
                }
                return;
            case 9:
                if (LoginManager.getInstance().isLoggedIn(activity.activity)) {
                    BookDetailBean bean = activity.bookDetail;
                    if (bean != null) {
                        // The rating dialog receives the book wrapped as an ElementDetail, its
                        // cover URL, and an ActionDispatcher built from this listener with code 18
                        // as its callback.
                        ElementDetail detail = new ElementDetail(bean);
                        new RatingDialogFragment(detail, activity.bookDetail.getCoverImageUrl(), true, new ActionDispatcher(this, 18))
                                .show(activity.getSupportFragmentManager(), null);
                    }
                } else {
                    PrisaRiaHelper loginHelper = activity.prisaRiaHelper;
                    BookDetailActivity thisActivity = activity.activity;
                    loginHelper.getClass();
                    PrisaRiaHelper.showLoginDialog(activity, thisActivity);
                }
                return;
            case 10:
                // List type 8 opens the reserve list, and every other list type opens the shopping
                // cart.
                if (activity.bookListType == 8) {
                    Intent intent = new Intent();
                    intent.setClass(activity.activity, ReserveListActivity.class);
                    activity.startActivityForResult(intent, 100);
                } else {
                    activity.startActivityForResult(new Intent().setClass(activity.activity, ShoppingCartActivity.class), 100);
                }
                return;
            case 11:
                // Cases 11 and 13 to 16 select tabs 0 to 4 in that order; for example, case 14
                // sets tabIndex 2 and marks a tab as selected before updateTabUi redraws.
                activity.tabIndex = 0;
                activity.tabSelected = true;
                activity.updateTabUi();
                return;
            case 12:
                // Case 12 assumes messageDialog is set; a null dialog throws here.
                activity.messageDialog.dismiss();
                return;
            case 13:
                activity.tabIndex = 1;
                activity.tabSelected = true;
                activity.updateTabUi();
                return;
            case 14:
                activity.tabIndex = 2;
                activity.tabSelected = true;
                activity.updateTabUi();
                return;
            case 15:
                activity.tabIndex = 3;
                activity.tabSelected = true;
                activity.updateTabUi();
                return;
            case 16:
                activity.tabIndex = 4;
                activity.tabSelected = true;
                activity.updateTabUi();
                return;
            case 17:
                activity.finish();
                return;
            default:
                {
                    // Open this app's system settings page
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", activity.getPackageName(), null));
                    // NEW_TASK is added so the settings screen starts in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The settings page opens only when some activity resolves the intent, which
                    // avoids ActivityNotFoundException on devices that lack one.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                    return;
                }
        }
    }
}
