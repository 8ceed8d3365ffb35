/*
 * Routes a click to one behaviour chosen by the integer action given at construction, casting the
 * stored target to the type that action expects. The actions close a tooltip, a bottom sheet and
 * other dialogs, and run the bookcase edit toolbar: select all, cancel, delete, move, release
 * space, confirm delete and the fab tip. Others open the login screen or a password prompt, drive
 * the Facebook share and like widgets, open related book or media detail screens, or request
 * permissions. Nothing checks that the target fits the action; a mismatch shows up only when the
 * view is clicked.
 */
package app.tooltip;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookButtonBase;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.DeviceShareDialog;
import com.facebook.share.widget.DeviceShareButton;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButtonBase;
import com.caldenor.base.SearchKeyListener;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.ClickListener;
import com.caldenor.prisaria.DialogDismissListener;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.epubreader.epubReaderMVP.ReaderTask;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.view.CommonDialogBuilder;

import app.account2.NetworkErrorRunnable;
import account.ui.BookcaseUtils;
import app.bookcase.model.BookcaseFolder;
import app.bookcase3.BookcaseLoginFragment;
import app.bookcase3.PasswordUnlockFragment;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.bookcase3.BookcaseSelectionLambda;
import app.bookcase3.BookcaseTask2;
import app.bookcase3.BookcaseItemsListener;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.bookshop.RelatedBookViewHolder;
import app.bookshop.ChapterContentCache;
import app.support.DialogHelper;
import com.example.pubushow.FullWidthBottomSheetDialog;
import onboard.OnboardHelper;
import app.util.MultiRoleHolder;
import app.crashreport.CrashReporter;
import app.analytics2.AppTitleHelper;
import app.analytics2.PermissionChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 12 each have their own case, and any other value
     * takes the default permission-request branch.
     */
    public final int action;
    /**
     * Object the chosen branch works on; its required type depends on action, for example a
     * TooltipPopup for 0, a BookcaseItemsModuleFragment for 3 and an Activity for the default
     * branch.
     */
    public final Object target;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object o = target;
        switch (action) {
            case 0:
                // Actions 0, 7, 8 and 9 share this guard: nothing runs while CrashShieldHandler
                // reports this listener shielded, and any throwable from the work goes to
                // shieldCrash instead of out of onClick.
                if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    ((TooltipPopup) o).dismiss();
                    return;
                } catch (Throwable th) {
                    app.crash.shield.CrashShieldHandler.shieldCrash(this, th);
                    return;
                }
            case 1:
                FullWidthBottomSheetDialog dialog = (FullWidthBottomSheetDialog) o;
                // The dialog is only cancelled while it is cancelable and showing. The
                // windowCloseOnTouchOutside theme flag is read once per dialog and cached, with
                // canceledOnTouchOutsideSet marking it as read. It defaults to true when the theme does not
                // set it.
                if (dialog.cancelable && dialog.isShowing()) {
                    if (!dialog.canceledOnTouchOutsideSet) {
                        Context context = dialog.getContext();
                        // The attribute resolves against the dialog context's theme; because of
                        // the cached flag this lookup and its recycle run at most once per dialog.
                        TypedArray attr = context.obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.canceledOnTouchOutside = attr.getBoolean(0, true);
                        attr.recycle();
                        dialog.canceledOnTouchOutsideSet = true;
                    }
                    if (dialog.canceledOnTouchOutside) {
                        dialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            // Closes the warning dialog held by the runnable's manager; the manager and its
            // warningDialog must already exist when this is clicked.
            case 2:
                ((NetworkErrorRunnable) o).manager.warningDialog.dismiss();
                return;
            // The bookcase edit toolbar and its dialogs share this action, with the branch picked
            // by the clicked view's id; every path that does not return early ends by hiding the
            // delete tooltip.
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
                // The holder is created before any dialog exists so that the txtDelete branch can
                // hand it to its button handlers, and builder.show() later fills it with the shown
                // dialog.
                ObjectRef dialog2 = new ObjectRef();
                int id = v.getId();
                BookcaseItemsModuleFragment fragment = (BookcaseItemsModuleFragment) o;
                if (id == R.id.rl_select_all) {
                    MyContentItemsAdapter bookcaseAdapter = fragment.getGridAdapter();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(bookcaseAdapter);
                    // At the MAIN root with no open folder, the folder rows of this content type
                    // go into toRemove, so select-all leaves them out. For contentType 2, folders
                    // titled "m_a" and "b" put only "m_a" in the list; for any other type only "b".
                    if (kotlin.jvm.internal.Intrinsics.areEqual(bookcaseAdapter.getFolderName(), "MAIN") && fragment.bookSeries == null) {
                        ArrayList<BookcaseFolder> toRemove = new ArrayList<>();
                        Iterator<BookcaseFolder> it = database.LocalDatabase.getFolders().iterator();
                        while (it.hasNext()) {
                            BookcaseFolder folderBean = it.next();
                            if (fragment.getContentType() == 2) {
                                String str = folderBean.path;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "bookcaseFolder.path");
                                if (StringsKt.startsWith(str, "m_", false)) {
                                    toRemove.add(folderBean);
                                }
                            } else {
                                String str2 = folderBean.path;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str2, "bookcaseFolder.path");
                                if (!StringsKt.startsWith(str2, "m_", false)) {
                                    toRemove.add(folderBean);
                                }
                            }
                        }
                        app.cache2.ElementDetailHolder instance = app.cache2.ElementDetailHolder.getInstance();
                        MyContentItemsAdapter bookcaseAdapter2 = fragment.getGridAdapter();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(bookcaseAdapter2);
                        // Receives the adapter's current sorted and filtered list together with
                        // the folders collected above.
                        instance.removeFolders(bookcaseAdapter2.getSortedAndFilteredBookList(), toRemove);
                    } else {
                        app.cache2.ElementDetailHolder instance2 = app.cache2.ElementDetailHolder.getInstance();
                        MyContentItemsAdapter bookcaseAdapter3 = fragment.getGridAdapter();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(bookcaseAdapter3);
                        // Inside a folder, or while bookSeries is set, an empty list is passed, so
                        // no folder is left out.
                        instance2.removeFolders(bookcaseAdapter3.getSortedAndFilteredBookList(), new ArrayList<>());
                    }
                    RecyclerView.Adapter recyclerView = fragment.getGridAdapter();
                    if (recyclerView != null) {
                        // Redraws every row after the update; getGridAdapter can return null here,
                        // hence the check.
                        recyclerView.notifyDataSetChanged();
                    }
                } else if (id == R.id.rl_cancel) {
                    fragment.exitEditMode();
                    // Clears the same shared ElementDetailHolder that select-all writes into, so
                    // its contents do not carry into the next edit session.
                    app.cache2.ElementDetailHolder.getInstance().clear();
                } else if (id == R.id.rl_delete) {
                    // Delete passes three gates in order: a selection, no sync in progress, then
                    // the storage permission; failing any one returns before the delete tooltip is
                    // hidden.
                    if (!fragment.checkSelection()) {
                        return;
                    }
                    Context context2 = v.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "v.context");
                    BookcaseUtils downloader = fragment.bookDownloader;
                    downloader.getClass();
                    if (BookcaseUtils.checkSyncInProgress(context2)) {
                        return;
                    }
                    FragmentActivity activity = fragment.getActivity();
                    AppTitleHelper instance3 = AppTitleHelper.getInstance();
                    FragmentActivity activity2 = fragment.getActivity();
                    instance3.getClass();
                    if (!PermissionChecker.checkPermission(activity, AppTitleHelper.getAppName(activity2, com.example.pubushow.R.string.allowPubuStorage))) {
                        return;
                    }
                    int contentType = fragment.getContentType();
                    // Content type 1 first shows a confirmation dialog built with
                    // fragment.clickListener; type 2 deletes at once through BookcaseTask2 action
                    // 0; any other type does nothing.
                    if (contentType != 1) {
                        if (contentType == 2) {
                            Context context3 = fragment.context;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "context");
                            downloader.startDelete(context3, new BookcaseTask2(fragment, 0));
                        }
                    } else {
                        Context context4 = fragment.context;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context4, "context");
                        int type = fragment.getContentType();
                        ClickDispatcher clickDispatcher = fragment.clickListener;
                        downloader.getClass();
                        Dialog createDeleteDialog = BookcaseUtils.createDeleteDialog(context4, type, clickDispatcher);
                        // Kept in confirmDialog so the txtCancel and txtDelete branches below can
                        // dismiss it.
                        fragment.confirmDialog = createDeleteDialog;
                        createDeleteDialog.show();
                    }
                } else if (id == R.id.rl_move) {
                    // Move needs a network connection, no running sync and a selection. The work runs
                    // off the UI thread on an executor created for this click.
                    if (!fragment.checkNetwork(fragment.context)) {
                        return;
                    }
                    Context context5 = v.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context5, "v.context");
                    BookcaseUtils bookcaseUtils = fragment.bookDownloader;
                    bookcaseUtils.getClass();
                    if (BookcaseUtils.checkSyncInProgress(context5) || !fragment.checkSelection()) {
                        return;
                    }
                    int type2 = fragment.getContentType();
                    BookcaseSelectionLambda bookcaseSelectionLambda = new BookcaseSelectionLambda(fragment, 0);
                    // shutdown after submit lets the single queued ReaderTask finish and then ends
                    // the thread, so a click does not leave an idle thread behind.
                    java.util.concurrent.ExecutorService moveExecutor = Executors.newSingleThreadExecutor();
                    moveExecutor.submit(new ReaderTask(fragment, type2, bookcaseSelectionLambda, 9));
                    moveExecutor.shutdown();
                } else if (id == com.example.pubushow.R.id.txtCancel) {
                    // confirmDialog is null when no delete dialog has been shown yet.
                    Dialog dialog3 = fragment.confirmDialog;
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                } else if (id == R.id.txtReleaseSpace) {
                    if (!fragment.checkSelection()) {
                        return;
                    }
                    // The loading dialog is shown and made non-cancelable before the background
                    // work starts, so it stays up while BookcaseTask2 action 4 runs.
                    MultiRoleHolder multiRoleHolder = fragment.getLoadingView();
                    if (multiRoleHolder != null) {
                        multiRoleHolder.showDialog();
                        multiRoleHolder.setDialogCancelable(false);
                    }
                    // The no-argument Handler binds to the calling thread's looper, here the UI
                    // thread that delivers the click, and goes to runInBackground with the task.
                    Handler handler = new Handler();
                    BookcaseTask2 runnable = new BookcaseTask2(fragment, 4);
                    fragment.bookDownloader.runInBackground(handler, runnable);
                } else if (id == R.id.txtDelete) {
                    // The first delete dialog closes before the second, stronger confirmation is
                    // built.
                    Dialog dialog4 = fragment.confirmDialog;
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    CommonDialogBuilder builder = new CommonDialogBuilder(fragment.context);
                    builder.showTitle(fragment.getString(com.caldenor.library.R.string.ConfirmToRemoveThisBookFromDevice));
                    builder.showMessage(fragment.getString(com.caldenor.library.R.string.OnceDeletedPurchasedBooks));
                    // The cancel-button slot carries the confirm-delete label and handler, while
                    // the OK slot carries the system cancel label and DialogDismissListener.
                    builder.showCancelButton(fragment.getString(com.caldenor.library.R.string.CartConfirmDelete), new app.digest2.ClickHandler(1, dialog2, fragment));
                    builder.showOkButton(fragment.getString(android.R.string.cancel), new DialogDismissListener(5, dialog2));
                    builder.create();
                    // The dialog enters the holder only after both button handlers were created
                    // with it, so those handlers read it when clicked rather than when built.
                    dialog2.element = builder.show();
                } else if (id == R.id.fab) {
                    // The tooltip appears only when the list holds more than one item. A tooltip
                    // failure is logged and reported, but updateEmptyView still runs afterwards.
                    try {
                        if (fragment.context != null) {
                            MyContentItemsAdapter adapter = fragment.getGridAdapter();
                            if (adapter != null && adapter.getSortedAndFilteredBookList().size() > 1) {
                                boolean isMain = kotlin.jvm.internal.Intrinsics.areEqual(fragment.getGridAdapter().getFolderName(), "MAIN");
                                OnboardHelper.INSTANCE.showBookcaseTip(fragment.context, new BookcaseItemsListener(fragment), isMain);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.logMessage("catch Exeption!! from BookcaseItemsModuleFragment showToolTipView");
                        CrashReporter.saveCrashLog(fragment.context, e);
                    }
                    BookcaseItemsModuleFragment.Companion.updateEmptyView(fragment);
                }
                int defaultCode = BookcaseItemsModuleFragment.Companion.getDefaultCode();
                // Also reached when the clicked id matches none of the branches above.
                fragment.hideDeleteTooltip();
                return;
            // LoginActivity is started from the host activity with request code 300, so that
            // activity receives the result.
            case 4:
                int initialTab = BookcaseLoginFragment.initialTab;
                BookcaseLoginFragment bookcaseLoginFragment = (BookcaseLoginFragment) o;
                bookcaseLoginFragment.getClass();
                Intent intent = new Intent();
                intent.setClass(bookcaseLoginFragment.getContext(), LoginActivity.class);
                bookcaseLoginFragment.getActivity().startActivityForResult(intent, 300);
                return;
            case 5:
                PasswordUnlockFragment passwordUnlockFragment = (PasswordUnlockFragment) o;
                // From the third failed attempt onward only the over-limit message appears; with
                // failedAttempts at 2 the password dialog still opens.
                if (passwordUnlockFragment.failedAttempts >= 3) {
                    DialogHelper instance4 = DialogHelper.getInstance();
                    Context context6 = passwordUnlockFragment.context3;
                    String string = passwordUnlockFragment.getString(com.caldenor.library.R.string.bookcase_password_error_over);
                    String string2 = passwordUnlockFragment.getString(com.caldenor.library.R.string.bookcase_password_error_over_2);
                    ClickListener listener = new ClickListener(8);
                    instance4.showConfirm(context6, string, string2, listener, null);
                    return;
                }
                try {
                    // The password dialog is built once and cached in the fragment, and later
                    // clicks reuse it; the key listener and the OK handler both receive the
                    // fragment and the same EditText.
                    if (passwordUnlockFragment.dialog == null) {
                        View inflate = LayoutInflater.from(passwordUnlockFragment.context3).inflate(R.layout.password_edittext, null);
                        EditText editText = (EditText) inflate.findViewById(com.caldenor.library.R.id.EditGetBinding);
                        CommonDialogBuilder builder2 = new CommonDialogBuilder(passwordUnlockFragment.context3);
                        editText.setOnKeyListener(new SearchKeyListener(2, passwordUnlockFragment, editText));
                        builder2.showTitle(passwordUnlockFragment.getString(com.caldenor.library.R.string.bookcaselock_input_pw));
                        builder2.addContent(inflate);
                        builder2.showOkButton(passwordUnlockFragment.getString(R.string.OK), new com.caldenor.prisaria.ChapterListener(17, passwordUnlockFragment, editText));
                        builder2.setCancelable(true);
                        (passwordUnlockFragment.dialog = builder2.create()).show();
                    }
                    passwordUnlockFragment.dialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                ((app.dialog2.BindingController) o).dialog.dismiss();
                return;
            // The button's external click listener runs first with the clicked view; then the
            // dialog from getDialog shows the button's share content.
            case 7:
                DeviceShareButton button = (DeviceShareButton) o;
                if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    callSdk(FacebookButtonBase.class, button, "callExternalOnClickListener", new Class[]{View.class}, v);
                    ((DeviceShareDialog) callSdk(DeviceShareButton.class, button, "getDialog", new Class[0])).show(button.getShareContent());
                    return;
                } catch (Throwable th2) {
                    app.crash.shield.CrashShieldHandler.shieldCrash(this, th2);
                    return;
                }
            case 8:
                if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    // The target goes to invoke untyped; a target that is not a LikeView makes
                    // invoke throw, and the catch hands that to shieldCrash.
                    callSdk(LikeView.class, o, "toggleLike", new Class[0]);
                    return;
                } catch (Throwable th3) {
                    app.crash.shield.CrashShieldHandler.shieldCrash(this, th3);
                    return;
                }
            // Same flow as action 7, but for ShareButtonBase, whose getDialog yields a
            // FacebookDialogBase.
            case 9:
                ShareButtonBase button2 = (ShareButtonBase) o;
                if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
                    return;
                }
                try {
                    callSdk(FacebookButtonBase.class, button2, "callExternalOnClickListener", new Class[]{View.class}, v);
                    ((FacebookDialogBase) callSdk(ShareButtonBase.class, button2, "getDialog", new Class[0])).show(button2.getShareContent());
                    return;
                } catch (Throwable th4) {
                    app.crash.shield.CrashShieldHandler.shieldCrash(this, th4);
                    return;
                }
            // Nothing happens until bookDetail and listener are set. The detail screen opens with
            // the category, product and magazine ids of the clicked row plus the list type and
            // channel of the current screen, using request code 100.
            case 10:
                RelatedBookViewHolder holder = (RelatedBookViewHolder) o;
                QueryResultDetail queryResultDetail = holder.bookDetail;
                if (queryResultDetail == null) {
                    return;
                }
                app.reader.ReaderCallbackAdapter readerCallbackAdapter = holder.listener;
                if (readerCallbackAdapter != null) {
                    Intent intent2 = new Intent();
                    // The adapter's target must be the BookDetailActivity that shows this row.
                    BookDetailActivity bookDetailActivity = (BookDetailActivity) readerCallbackAdapter.target;
                    intent2.setClass(bookDetailActivity.activity, BookDetailActivity.class);
                    intent2.putExtra("cateId", queryResultDetail.getCategoryId());
                    intent2.putExtra("productId", queryResultDetail.getProductId());
                    intent2.putExtra("bookListType", bookDetailActivity.bookListType);
                    intent2.putExtra("magazineSeries", queryResultDetail.getMagazineSeries());
                    intent2.putExtra("magazineId", queryResultDetail.getMagazineId());
                    intent2.putExtra("channelId", bookDetailActivity.channelId);
                    bookDetailActivity.startActivityForResult(intent2, 100);
                    return;
                }
                return;
            // Like action 10, but for media: it opens MediaDetailActivity with the row's product
            // id and type plus the current screen's list type and channel, request code 100.
            case 11:
                ChapterContentCache chapterContentCache = (ChapterContentCache) o;
                QueryResultDetail queryResultDetail2 = chapterContentCache.bookDetail;
                if (queryResultDetail2 == null) {
                    return;
                }
                app.bookcase.TaggedDispatcher taggedDispatcher = chapterContentCache.listener;
                if (taggedDispatcher != null) {
                    taggedDispatcher.getClass();
                    int defaultCode2 = MediaDetailActivity.DEFAULT_CODE;
                    MediaDetailActivity mediaDetailActivity = (MediaDetailActivity) taggedDispatcher.target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaDetailActivity, "this$0");
                    Intent intent3 = new Intent(mediaDetailActivity.context, MediaDetailActivity.class);
                    intent3.putExtra("productId", queryResultDetail2.getProductId());
                    intent3.putExtra("type", queryResultDetail2.getType());
                    intent3.putExtra("bookListType", mediaDetailActivity.bookListType);
                    intent3.putExtra("channelId", mediaDetailActivity.channelId);
                    mediaDetailActivity.startActivityForResult(intent3, 100);
                    return;
                }
                return;
            // Asks only for READ_PHONE_STATE with request code 2, which lets the activity's result
            // callback tell it apart from the default branch's request code 1.
            case 12:
                String[] permissions = {"android.permission.READ_PHONE_STATE"};
                androidx.core.app.ActivityCompat.requestPermissions((FragmentActivity) o, permissions, 2);
                return;
            // Every action value outside 0 to 12 requests the permission set from
            // PermissionChecker.getPermissions with request code 1; the target must be an
            // Activity.
            default:
                String[] permissions2 = PermissionChecker.getPermissions();
                androidx.core.app.ActivityCompat.requestPermissions((Activity) o, permissions2, 1);
                return;
        }
    }

    /**
     * Actions 7 to 9 are the Facebook share widgets' own click handling, whose SDK members are
     * private or protected; they are reached by name.
     */
    private static Object callSdk(Class<?> type, Object target, String name, Class<?>[] parameterTypes, Object... args) throws Exception {
        // getDeclaredMethod searches only the given class, not its superclasses, so callers pass
        // the declaring class, such as FacebookButtonBase for callExternalOnClickListener.
        java.lang.reflect.Method method = type.getDeclaredMethod(name, parameterTypes);
        // Lifts the private or protected access check so that invoke can call the member.
        method.setAccessible(true);
        // An exception thrown inside the member arrives wrapped in InvocationTargetException,
        // which the callers' Throwable catches take.
        return method.invoke(target, args);
    }
}
