/*
 * One click listener class serves many screens: the kind code given at construction picks a branch
 * in onClick, and target and value are cast to whatever that branch expects. Branches open reply
 * or detail screens, add to the cart, finish checkout, start carrier subscriptions or logins,
 * close dialogs, run bookcase or note syncs and replay search history. A mismatched kind, target
 * or value shows up only as a ClassCastException when the view is clicked, not when the listener
 * is built. The listener's own fields are final; each branch writes only into the objects it was
 * given.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.caldenor.bookInfo.CommentModel;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.ComboProductDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.InComboProduct;
import com.caldenor.network.beans.sub.ProductDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.quadero.ReaderSearchActivity;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account2.LoginManager;
import app.dialog2.AlertDialogHelper;
import app.dialog2.CancelListener;
import app.backup.ui.BackupNoteAndHighlightFragment;
import app.backup.ui.FragmentTag;
import app.billing.StoreItem;
import app.bookcase3.BookcaseFolderFragment;
import app.bookcase3.BookcaseItemsListener;
import app.bookcase3.PasswordUnlockFragment;
import billing.celcom.CelcomApi;
import billing.celcom.CelcomService;
import app.util.CartCipherHolder;
import app.util2.NetworkUtils;
import billing.celcom.CarrierService;
import app.constraints.DispatchRunnable;
import app.dialog.CheckoutDialog;
import app.dialog.DialogCallback;
import app.dialog.DialogManager;
import app.download.BookDownloader;
import app.licenses.CompositeHandler;
import app.log.DebugUtils;
import onboard.OnboardHelper;
import app.payment.CheckoutType;
import app.reader3.SearchHistoryAdapter;
import account.ui.SubscribeManager;
import app.support.DialogHelper;
import app.support.TextHelper;
import app.support.ToastHelper;
import app.sync2.NoteSyncViewModel;
import app.sync2.StepRunnable;
import app.sync2.TaskState;
import app.membercenter.TaskRunnable;
import app.text.PrisaRiaHelper;
import app.analytics2.DeviceUtils;
import app.analytics2.PermissionChecker;
import database.LocalDatabase;

public final class ChapterListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value other than 0 to 22 falls to the default branch, which
     * expects a BookcaseItemsListener as value and an OnboardHelper as target.
     */
    public final int kind;
    /**
     * The object whose fields and methods the branch works on, such as an activity, adapter,
     * dialog helper or fragment, depending on kind.
     */
    public final Object target;
    /**
     * Payload fixed at construction, such as a comment, product, coupon, URL string, input field
     * or checkbox; its type is also set by kind.
     */
    public final Object value;

    /**
     * No checks are made here; the pairing of kind, target and value is tested only by the casts
     * in onClick.
     */
    public ChapterListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (kind){
            // Opens the reply screen for one comment with the book attached; under Android's
            // result contract the answer comes back to this activity's onActivityResult with
            // request code 100.
            case 0:
                AllMessageActivity allMessageActivity = (AllMessageActivity) target;
                Intent intent1 = new Intent(allMessageActivity.activityRef, MessageAnsActivity.class);
                intent1.putExtra("comment", (CommentModel) value);
                intent1.putExtra("Book", allMessageActivity.bookDetail);
                allMessageActivity.startActivityForResult(intent1,100);
                break;
            // Same as kind 0, launched from the book comment screen.
            case 1:
                BookCommentActivity bookCommentActivity = (BookCommentActivity) target;
                Intent intent2 = new Intent(bookCommentActivity.activityRef, MessageAnsActivity.class);
                intent2.putExtra("comment", (CommentModel) value);
                intent2.putExtra("Book", bookCommentActivity.bookDetail);
                bookCommentActivity.startActivityForResult(intent2, 100);
                break;
            // With storage permission, a task built from the activity, the combo product's id and
            // a BookDetailCallback goes to a fresh single-thread executor, and its Future is kept
            // in previewFuture. Calling shutdown right after submit lets that task finish, refuses
            // further work and lets the thread end. Without permission the branch only calls
            // checkStoragePermission and submits nothing.
            case 2:
                BookDetailActivity bookDetailActivity = (BookDetailActivity) target;
                if (PermissionChecker.hasStoragePermission(bookDetailActivity.activity)) {
                    String id = ((ComboProductDetail) value).getId();
                    BookDetailCallback callback = new BookDetailCallback(this, 0);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    bookDetailActivity.previewFuture = executor.submit(new com.facebook.share.internal.i_2(4, bookDetailActivity, id, callback, false));
                    executor.shutdown();
                } else {
                    BookDetailActivity.checkStoragePermission(bookDetailActivity);
                }
                break;
            // Adds the query result to the cart flagged as a magazine-program item, then shows the
            // cart button and its badge.
            case 3:
                BookDetailActivity bookDetailActivity1 = (BookDetailActivity) target;
                bookDetailActivity1.updateFabBadge();
                ShoppingBean shoppingBean = new ShoppingBean((QueryResultDetail) value);
                shoppingBean.setMagazineProgram(true);
                CartCipherHolder.getInstance2().addToCart(bookDetailActivity1.activity, shoppingBean);
                ToastHelper.showToast(bookDetailActivity1.activity, 20, bookDetailActivity1.getString(com.caldenor.prisaria.R.string.AlreadyInCart));
                bookDetailActivity1.floatingButton.setVisibility(View.VISIBLE);
                bookDetailActivity1.fabBadgeText.setVisibility(View.VISIBLE);

                // The badge counts distinct product ids, so a copy of the cart is deduplicated and
                // the cart itself is left as is. j walks downwards, so a removal only shifts
                // entries already checked. Example: ids A, B, A, C; for i=0, j goes 3, 2, 1 and
                // removes the A at index 2, leaving A, B, C; i=1 finds nothing, so the badge shows
                // 3.
                ArrayList<ShoppingBean> shoppingBeans = new ArrayList<>((ArrayList<ShoppingBean>) CartCipherHolder.getInstance2().getCartItems());
                if (shoppingBeans.size() > 1){
                    for (int i=0;i<shoppingBeans.size();i++){

                        for (int j=shoppingBeans.size()-1;j>i;j--){
                            if (shoppingBeans.get(i).getProductId().equals(shoppingBeans.get(j).getProductId())) {
                                shoppingBeans.remove(j);
                            }
                        }

                    }
                }
                bookDetailActivity1.fabBadgeText.setText(String.valueOf(shoppingBeans.size()));

                break;
            // Opens book detail for a product inside a combo; the numeric id is sent as a String
            // extra under productId, with bookListType 2.
            case 4:
                Intent intent5 = new Intent();
                ComboProductAdapter comboProductAdapter = (ComboProductAdapter) target;
                intent5.setClass(comboProductAdapter.context, BookDetailActivity.class);
                intent5.putExtra("productId", String.valueOf(((InComboProduct) value).getId()));
                intent5.putExtra("bookListType", 2);
                comboProductAdapter.lifecycleOwner.startActivity(intent5);
                break;
            // Closes the confirm dialog and hides the soft keyboard; the EditText's window token
            // tells the input manager which window to hide it from.
            case 5:
                CheckoutActivity checkoutActivity0 = (CheckoutActivity) target;
                checkoutActivity0.confirmDialog.dismiss();
                InputMethodManager inputmanager = (InputMethodManager) checkoutActivity0.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager.hideSoftInputFromWindow(((EditText) value).getWindowToken(), 0);
                break;
            case 6:
                CheckoutActivity checkoutActivity1 = (CheckoutActivity) target;
                checkoutActivity1.storedSuccessDialog.dismiss();
                ArrayList<ShoppingBean> matchingBooks1 = checkoutActivity1.getMatchingBooks();
                boolean unpurchasedProducts1 = false;
                // Buffet checkouts skip the unpurchased check and so always take the broadcast
                // path. Otherwise, when some matching books are still unpurchased, the URL in
                // value opens in WebviewActivity with finishShopping set.
                if (checkoutActivity1.checkoutType != CheckoutType.BUFFET) {
                    unpurchasedProducts1 = DeviceUtils.hasUnpurchasedProducts(checkoutActivity1.getApplicationContext(), matchingBooks1);
                }
                if (unpurchasedProducts1) {
                    Intent intent11 = new Intent();
                    intent11.setClass(checkoutActivity1.context, WebviewActivity.class);
                    ActionData actionData = new ActionData();
                    actionData.setUrl((String) value);
                    intent11.putExtra("actionData", actionData);
                    intent11.putExtra("finishShopping", true);
                    checkoutActivity1.startActivity(intent11);
                } else {
                    // setPackage limits the finish_shopping broadcast to this app's own package;
                    // the checkout screen then closes.
                    Intent intent31 = new Intent("finish_shopping");
                    intent31.putExtra("successful", true);
                    intent31.setPackage(checkoutActivity1.getPackageName());
                    checkoutActivity1.sendBroadcast(intent31);
                    checkoutActivity1.finish();
                }
                break;
            // Hides the retry panel and has the launcher run checkStatus again.
            case 7:
                RelativeLayout failRetryLayout = (RelativeLayout) value;
                failRetryLayout.setVisibility(View.GONE);
                int index = LauncherActivity.defaultZero;
                LauncherActivity launcherActivity = (LauncherActivity) target;
                launcherActivity.checkStatus();
                break;
            // Hides the folder screen's delete button and puts the fragment into selection mode.
            case 8:
                MyContentFolderActivity myContentFolderActivity = (MyContentFolderActivity) target;
                BookcaseFolderFragment bookcaseFolderFragment = (BookcaseFolderFragment) value;
                myContentFolderActivity.deleteButton.setVisibility(View.GONE);
                bookcaseFolderFragment.enterSelectMode();
                break;
            // Builds the task parameters, taskName cancelReserve plus the reservation's id, runs a
            // ReserveTask for the adapter's activity and closes that activity's dialog. The map is
            // copied out of singletonMap because a singleton map rejects the second put.
            case 9:
                ReserveCancelClick reserveCancelClick = (ReserveCancelClick) target;
                HashMap cancelMap = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "cancelReserve"));
                cancelMap.put("reserveId", ((ElementDetail) value).getReservation().getId());
                new ReserveTask(reserveCancelClick.adapter.activity).executeTask(cancelMap);
                reserveCancelClick.adapter.activity.dialog.dismiss();
                break;
            // Logged-in users get a carrier confirmation when the view tag, after
            // TextHelper.normalizeKey, is umobile, celcom or digi; any other tag starts store
            // billing for a product in productDetailsList.
            case 10:
                boolean loggedIn = LoginManager.getInstance().isLoggedIn(v.getContext());
                SubscribeChannelActivity subscribeChannelActivity10 = (SubscribeChannelActivity) target;
                if (loggedIn) {
                    String carrierName2 = v.getTag().toString();
                    boolean isUMobile = TextHelper.normalizeKey(carrierName2).equals("umobile");
                    ProductDetail productDetail = (ProductDetail) value;
                    if (isUMobile) {
                        SubscribeChannelActivity.showSubscribeConfirm(subscribeChannelActivity10, v.getContext(), CarrierService.uMobile(), productDetail);
                    } else if (TextHelper.normalizeKey(carrierName2).equals("celcom")) {
                        SubscribeChannelActivity.showSubscribeConfirm(subscribeChannelActivity10, v.getContext(), new CelcomService(), productDetail);
                    } else if (TextHelper.normalizeKey(carrierName2).equals("digi")) {
                        SubscribeChannelActivity.showSubscribeConfirm(subscribeChannelActivity10, v.getContext(), CarrierService.digi(), productDetail);
                    } else {
                        // In this branch the tag must be an Integer index into productDetailsList,
                        // or the cast throws.
                        StoreItem storeItemNormal = (StoreItem) subscribeChannelActivity10.productDetailsList.get((Integer) v.getTag());
                        subscribeChannelActivity10.billingLifecycle.launchBillingFlow(subscribeChannelActivity10, storeItemNormal.billingDetails);
                        // A Handler made here uses the click thread's looper, so the
                        // DispatchRunnable runs only after launchBillingFlow returns and this
                        // click has finished.
                        new Handler().post(new DispatchRunnable(8, subscribeChannelActivity10, storeItemNormal));
                    }
                } else {
                    // Logged-out users: when SubscribeManager reports a supported carrier, the tag
                    // picks the carrier's display string for the login-required prompt, and an
                    // unrecognised tag passes carrierName1 unchanged from its initial value;
                    // otherwise the plain login screen opens.
                    SubscribeManager subscribeManager3 = SubscribeManager.INSTANCE;
                    if (SubscribeManager.isCarrierSupported(subscribeChannelActivity10.selfActivity)) {
                        Context context = subscribeChannelActivity10.selfActivity;
                        String carrierTag = v.getTag().toString();
                        String carrierName1 = "";
                        if (TextHelper.normalizeKey(carrierTag).equals("umobile")) {
                            carrierName1 = context.getResources().getString(R.string.umobile);
                        } else if (TextHelper.normalizeKey(carrierTag).equals("celcom")) {
                            carrierName1 = context.getResources().getString(R.string.celcom);
                        } else if (TextHelper.normalizeKey(carrierTag).equals("digi")) {
                            carrierName1 = context.getResources().getString(R.string.digi);
                        }
                        SubscribeChannelActivity.showLoginRequired(subscribeChannelActivity10, carrierName1);
                    } else {
                        Intent loginIntent = new Intent();
                        int loginFlag = LoginActivity.defaultCode;
                        loginIntent.setClass(subscribeChannelActivity10.selfActivity, LoginActivity.class);
                        subscribeChannelActivity10.startActivity(loginIntent);
                    }
                }
                break;
            // Returns the chosen coupon to the caller with result code 900 and closes the coupon
            // screen.
            case 11:
                Intent intent4 = new Intent();
                CouponBean couponBean =  (CouponBean) value;
                intent4.putExtra("result_coupon", couponBean);
                UseCouponActivity useCouponActivity = (UseCouponActivity) target;
                useCouponActivity.setResult(900, intent4);
                useCouponActivity.finish();
                break;
            // Dismisses the helper's confirm dialog and clears the field, so a second click finds
            // null and skips the dismiss.
            case 12:
                DialogHelper dialogHelper0 = (DialogHelper) target;
                if (dialogHelper0.confirmDialog != null) {
                    dialogHelper0.confirmDialog.dismiss();
                    dialogHelper0.confirmDialog = null;
                }
                ClickHandler clickHandler0 = (ClickHandler) value;
                int memberFlag = PubuMemberCenterActivity.DEFAULT_FLAG;
                break;
            // The callback, when set, gets index -1, the coupon and the dialog's mode; the dialog
            // is dismissed whether or not a callback exists.
            case 13:
                CheckoutDialog checkoutDialog = (CheckoutDialog) target;
                if(checkoutDialog.callback !=null)checkoutDialog.callback.onCouponSelected(-1, (CouponBean) value, null, checkoutDialog.mode);
                checkoutDialog.dismiss();
                break;
            // value wraps a RegisterResultTask whose loginTask supplies the login activity and the
            // key, value and count passed to startLoginEvent; after that the trial dialog is
            // dismissed and its reference cleared.
            case 14:
                RegisterResultTask registerResultTask = (RegisterResultTask) ((CompositeHandler) value).target;
                PubuLoginActivity pubuLoginActivity = registerResultTask.loginTask.activity;
                int loginCode = PubuLoginActivity.defaultCode;
                pubuLoginActivity.startLoginEvent(registerResultTask.loginTask.key, registerResultTask.loginTask.value, registerResultTask.loginTask.count, "", false);
                DialogManager dialogManager = (DialogManager) target;
                dialogManager.trialDialog.dismiss();
                dialogManager.trialDialog = null;
                break;
            // The CartCipherHolder is read as a triple: first is the Context, second the
            // CelcomApi, third the PubuLoginActivity. A message with the 4G state and the login
            // type name goes to DebugUtils.uploadInBackground before the branch picks a path.
            case 15:
                CartCipherHolder cartCipherHolder = (CartCipherHolder) value;
                int registerCode = PubuLoginActivity.defaultCode;
                PubuLoginActivity loginActivity = (PubuLoginActivity) cartCipherHolder.third;
                Context registerContext = (Context) cartCipherHolder.first;
                boolean is4GNet = NetworkUtils.is4GNet(registerContext);
                CelcomApi carrierLogin = (CelcomApi) cartCipherHolder.second;
                DebugUtils.uploadInBackground(registerContext, "user", "UMobileRegister is4GNet " + is4GNet + " loginType " + org.jsoup.parser.LoginTypes.nameOf(carrierLogin.getPageLimit()));
                // Without a 4G connection the telecom register dialog opens; with one, a loading
                // dialog shows and a task built from the activity, carrier API, context and page
                // limit goes to the activity's executor, which ensureExecutor is called for just
                // before.
                if (!is4GNet) {
                    loginActivity.showTelecomRegisterDialog(registerContext, carrierLogin);
                } else {
                    int loginType = carrierLogin.getPageLimit();
                    loginActivity.loadingDialog.initProgressDialog(loginActivity, loginActivity.getResources().getString(R.string.loading));
                    loginActivity.loadingDialog.showDialog();
                    loginActivity.ensureExecutor();
                    loginActivity.executor.submit(new androidx.recyclerview.widget.f_2(loginActivity, carrierLogin, registerContext, loginType, 2));
                }
                // The pending dialog is closed on both paths.
                DialogManager dialogManager2 = (DialogManager) target;
                dialogManager2.pendingDialog.dismiss();
                dialogManager2.pendingDialog = null;
                break;
            // Hands the forgot-password dialog to the callback in value; this branch dismisses
            // nothing itself.
            case 16:
                DialogManager dialogManager3 = (DialogManager) target;
                ((DialogCallback) value).onDialogShown(dialogManager3.forgotPasswordDialog);
                break;
            // Delegates to the fragment's static verifyPassword with the entered field.
            case 17:
                PasswordUnlockFragment.verifyPassword((PasswordUnlockFragment) target, (EditText) value);
                break;
            case 18:
                CheckBox checkbox_epub_statistics = (CheckBox) value;
                checkbox_epub_statistics.isChecked();
                // With no network only the error is shown. Otherwise the loading dialog shows and
                // a task carrying the checkbox and the fragment's content type is submitted, but
                // only while the fragment's executor exists and is not shut down.
                if (!BookDownloader.getInstance().isNetworkConnected(((BookcaseFolderFragment) target).context)) {
                    ((BookcaseFolderFragment) target).showNetworkError();
                } else {
                    ((BookcaseFolderFragment) target).loadingDialog.showDialog();
                    int syncType = ((BookcaseFolderFragment) target).contentType;
                    if (((BookcaseFolderFragment) target).executor != null && !((BookcaseFolderFragment) target).executor.isShutdown()) {
                        ((BookcaseFolderFragment) target).executor.submit(new androidx.activity.b_2((BookcaseFolderFragment) target, checkbox_epub_statistics, syncType, 10, false));
                    }
                }
                break;
            // The cancel listener runs only when there was a dialog to dismiss; a null listener is
            // allowed.
            case 19:
                if (((AlertDialogHelper) target).dialog != null) {
                    ((AlertDialogHelper) target).dialog.dismiss();
                    CancelListener cancelListener = (CancelListener) value;
                    if (cancelListener != null) cancelListener.onCancel();
                }
                break;
            // Acts only when a dialog exists; a null tag just closes it.
            case 20:
                if (((AlertDialogHelper) target).dialog != null) {
                    ((AlertDialogHelper) target).dialog.dismiss();
                    FragmentTag tag = (FragmentTag) value;
                    if (tag != null) {
                        // tag.index picks the action: 0 runs StepRunnable step 0 on this thread, 1
                        // calls syncAll, any other value starts a sync of every book from
                        // LocalDatabase. Each path throws UninitializedPropertyAccessException
                        // when the fragment's viewModel is null, as a Kotlin lateinit read does.
                        switch (tag.index) {
                            case 0:
                                int initialFlag = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                                NoteSyncViewModel viewModel0 = tag.fragment.viewModel;
                                if (viewModel0 != null) new StepRunnable(viewModel0, 0).run();
                                else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                break;
                            case 1:
                                int initialFlag1 = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                                NoteSyncViewModel viewModel1 = tag.fragment.viewModel;
                                if (viewModel1 != null) viewModel1.syncAll();
                                else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                break;
                            default:
                                int initialFlag2 = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                                NoteSyncViewModel viewModel2 = tag.fragment.viewModel;
                                if (viewModel2 == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                Context context2 = tag.fragment.context;
                                ArrayList items = LocalDatabase.loadBooks();
                                viewModel2.getSyncState().setValue(TaskState.PROCESS);
                                viewModel2.updateTimestamp();
                                items.size();
                                ExecutorService syncExecutor = Executors.newSingleThreadExecutor();
                                // The latch gets one count per loaded book before either task
                                // starts; with no books it starts at zero, so any await on it
                                // returns at once.
                                viewModel2.setSyncLatch(new CountDownLatch(items.size()));
                                syncExecutor.submit(new TaskRunnable(items, viewModel2, context2, 19));
                                // StepRunnable step 1 runs on its own thread alongside the
                                // executor's TaskRunnable, and shutdown lets that task finish
                                // before the executor's thread ends.
                                new Thread(new StepRunnable(viewModel2, 1)).start();
                                syncExecutor.shutdown();
                                break;
                        }
                    }
                }
                break;
            // Runs a search for the tapped history entry and copies it into the title bar's search
            // field; the activity is reached through the adapter's repository target.
            case 21:
                SearchHistoryAdapter searchHistoryAdapter = (SearchHistoryAdapter) target;
                ReaderSearchActivity activity = (ReaderSearchActivity) searchHistoryAdapter.repository.target;
                activity.searchBackListener.onSubmit((String) value);
                activity.titleBar.setSearchKeywordToEditText((String) value);
                break;
            // Reports a CLICK dismissal to the display's callbacks when set, passes the activity
            // in value to the display, then nulls the two display fields read here.
            case 22:
                com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay display = (com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay) target;
                com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks callbacks = display.k;
                if (callbacks != null) {
                    callbacks.messageDismissed(com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.CLICK);
                }
                display.a((Activity) value);
                display.j = null;
                display.k = null;
                break;
            // Any other kind: the list in value refreshes, then the OnboardHelper's dialog closes.
            default:
                ((BookcaseItemsListener) value).refreshList();
                ((OnboardHelper) target).dialog.dismiss();
        }
    }
}
