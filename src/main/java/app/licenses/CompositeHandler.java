/*
 * Implements many unrelated callback interfaces in one class that holds a single untyped target,
 * chosen by whichever constructor was used. Each callback that uses target casts it to the type it
 * expects: a reader preview or reader activity, a collection DAO, a bottom app bar, a scrim
 * layout, an extended floating action button, the appcompat delegate, a like controller, a
 * launcher step, a checkout or book detail activity, a decoder, or a set. The constructor and the
 * callers of a callback must therefore agree on the target's type, or the cast fails with
 * ClassCastException. Several listener methods reach members that their libraries keep private
 * through the getField, setField and invoke helpers at the end, which turn reflection failures
 * into IllegalStateException.
 */
package app.licenses;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;


import app.dao.CollectionDao;
import dao.ProviderFactory;

import app.account2.LoginManager;
import app.account2.OnLoginComplete;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import kotlin.jvm.internal.Intrinsics;
import app.comment.CommentChangeListener;
import app.datasync.GaloisField;
import app.datasync.UserDataSync;
import app.dao.MagazineQuery;
import app.dialog2.BindCallback;
import app.epub.preview.PreviewPageController;
import app.fab.SizeSpec;
import androidx.core.graphics.Insets;
import app.media.ReaderAction;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import app.models.CollectionEntity;
import app.reader.aa.SettingViewListener;
import com.facebook.GraphRequestBatch;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import tasks.TaskRunnable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.worker.BackgroundTask;

import com.facebook.login.a0_2;
import com.facebook.share.internal.q_2;
import com.facebook.share.internal.u_2;
import com.facebook.share.internal.v_2;
import com.facebook.share.internal.LikeRequestBatchCallback;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.caldenor.prisaria.AllMessageActivity;
import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailBusyRunnable;
import com.caldenor.prisaria.BookDetailEnableRunnable;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.prisaria.LauncherStepTask;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.network.beans.sub.CollectionItemDetail;
import com.caldenor.view.BrightnessCommitListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import prefs.ReaderPrefs;
import util.BitUtils;
import androidx.room.SharedSQLiteStatement;
import com.google.android.exoplayer2.text.Subtitle;

public final class CompositeHandler implements MenuPresenter.Callback, Subtitle, a0_2, LikeRequestBatchCallback, com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener, CommentChangeListener, BindCallback, io.branch.referral.Branch.BranchReferralInitListener, OnLoginComplete, SizeSpec, BrightnessCommitListener, SettingViewListener {
    /**
     * Shared static slot for one handler; volatile makes a write to it visible to other threads
     * without locking.
     */
    public static volatile CompositeHandler instance;
    /**
     * The one object every callback works on. Its runtime type decides which interface methods can
     * run without a ClassCastException, and since it is public and mutable, replacing it changes
     * what later callbacks cast.
     */
    public Object target;

    public CompositeHandler(Object target) {
        this.target = target;
    }

    public CompositeHandler() {
    }

    /**
     * A null collectionDao fails here through the Kotlin check rather than at first database use;
     * clearCollections, insertCollectionItems and queryCollectionByProduct need a handler built
     * this way.
     */
    public CompositeHandler(CollectionDao collectionDao) {
        Intrinsics.checkNotNullParameter(collectionDao, "collectionDao");
        target = collectionDao;
    }

    /**
     * Kind 2 builds the decoder that correctErrors casts to, and kind 10 builds a
     * CouponController. Any other kind builds the HashSet that getItems wraps, so new
     * CompositeHandler(0) backs the set whose entries LibraryInfo.describe appends.
     */
    public CompositeHandler(int kind) {
        switch (kind) {
            case 2:
                target = new UserDataSync(GaloisField.FIELD_64);
                return;
            case 10:
                target = new CouponController(5);
                return;
            default:
                target = new HashSet<>();
                return;
        }
    }

    /**
     * Needed for u and startActivityForResult, which both cast target back to Activity.
     */
    public CompositeHandler(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        target = activity;
    }

    /**
     * Marks the preview as changed and records the mode change with analytics, using the book's
     * category path and title. It then stores the font setting resolved from mode on the book and
     * its fontCode in ReaderPrefs, and reloads the current preview chapter with a ReaderAction
     * built from 4, mode and the controller.
     */
    @Override
    public final void onTransferModeChanged(ChineseTransferMode mode) {
        EpubReaderPreviewActivity previewActivity = (EpubReaderPreviewActivity) target;
        previewActivity.settingsChanged = true;
        PreviewPageController controller = previewActivity.controller;
        // getClass throws NullPointerException here if the preview has no controller, before any
        // analytics work starts.
        controller.getClass();
        AnalyticsTracker.getInstance().trackTransfer(controller.hostActivity, 1, CategoryLookup.getInstance().getChinesePathById(controller.pageHelper.epubBook.getBookModel().getCategoryId()), controller.pageHelper.epubBook.getBookModel().getTitle(), mode);
        controller = previewActivity.controller;
        NAEpubbook epubBook = controller.epubBook;
        epubBook.setUserTextFontSetting(PreviewPageController.resolveFontSetting(mode, epubBook));
        ReaderPrefs.saveFontSetting(PreviewPageController.resolveFontSetting(mode, controller.epubBook).fontCode);
        controller.activity.loadChapterAsync(controller.epubBook.getPreviewWebviewCurrentChapterIndex(), new ReaderAction(4, mode, controller));
        PreviewPageController.resolveFontSetting(mode, previewActivity.controller.epubBook);
    }

    /**
     * Any comment change reloads the whole comment list in the message activity.
     */
    @Override
    public void onChanged() {
        ((AllMessageActivity) target).loadComments();
    }

    /**
     * Mirrors the bar's own inset handling by reading and writing its fields by name through
     * reflection, so a renamed field in the material library surfaces as IllegalStateException.
     * Each system inset is copied into the bar only when the matching padding flag is set.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, com.google.android.material.internal.ViewUtils.RelativePadding initialPadding) {
        BottomAppBar bottomAppBar = (BottomAppBar) target;
        Class<?> barType = BottomAppBar.class;
        if ((Boolean) getField(bottomAppBar, barType, "paddingBottomSystemWindowInsets")) {
            setField(bottomAppBar, barType, "bottomInset", insets.getSystemWindowInsetBottom());
        }
        boolean rightInsetChanged = false;
        boolean paddingLeft = (Boolean) getField(bottomAppBar, barType, "paddingLeftSystemWindowInsets");
        // This is computed before leftInset is overwritten below; moving the assignment first would
        // make the comparison always false.
        boolean leftInsetChanged = paddingLeft && (Integer) getField(bottomAppBar, barType, "leftInset") != insets.getSystemWindowInsetLeft();
        // Example: with the left flag set, a stored leftInset of 0 and a new left inset of 24,
        // leftInsetChanged is true and leftInset becomes 24.
        if (paddingLeft) {
            setField(bottomAppBar, barType, "leftInset", insets.getSystemWindowInsetLeft());
        }
        if ((Boolean) getField(bottomAppBar, barType, "paddingRightSystemWindowInsets")) {
            // Same pattern for the right side: compare with the stored value first, then overwrite
            // it.
            rightInsetChanged = (Integer) getField(bottomAppBar, barType, "rightInset") != insets.getSystemWindowInsetRight();
            setField(bottomAppBar, barType, "rightInset", insets.getSystemWindowInsetRight());
        }
        // Only a left or right inset change triggers re-layout; a bottom change alone does not.
        // Running animators are cancelled before the cutout and the menu are placed again.
        if (leftInsetChanged || rightInsetChanged) {
            Animator animator = (Animator) getField(bottomAppBar, barType, "menuAnimator");
            if (animator != null) {
                animator.cancel();
            }
            Animator animator2 = (Animator) getField(bottomAppBar, barType, "modeAnimator");
            if (animator2 != null) {
                animator2.cancel();
            }
            invoke(bottomAppBar, barType, "setCutoutStateAndTranslateFab", new Class[0]);
            invoke(bottomAppBar, barType, "setActionMenuViewPosition", new Class[0]);
        }
        // Insets are returned unconsumed, so views after this one still receive them.
        return insets;
    }

    public final void onBound() {
    }

    /**
     * This handler takes no action on a theme switch; only settings and transfer-mode changes mark
     * the preview.
     */
    @Override
    public final void setBlackTheme() {
    }

    @Override
    public final void setWhiteTheme() {
    }

    @Override
    public final void setBeigeTheme() {
    }

    /** The preview reports changed settings back to the reader when it closes. */
    @Override
    public final void onSettingsChanged() {
        ((EpubReaderPreviewActivity) target).settingsChanged = true;
    }

    /**
     * Deletes the signed-in user's collection rows through the DAO's shared delete statement, with
     * the user id bound as parameter 1. Unlike queryCollectionByProduct, there is no fallback id:
     * a null userId fails the Kotlin check before any database work. The call must run off the
     * main thread, which assertNotMainThread enforces.
     */
    public final void clearCollections() {
        String userId = LoginManager.getInstance().userState.userId;
        Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userState.userId");
        CollectionDao dao = (CollectionDao) target;
        RoomDatabase db = dao.database;
        db.assertNotMainThread();
        SharedSQLiteStatement clearStatement = dao.clearStatement;
        // A shared Room statement is compiled once and reused, so every acquire must be paired
        // with the release in the finally block, even when the delete throws.
        SupportSQLiteStatement statement = clearStatement.acquire();
        statement.bindString(1, userId);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            // endTransaction rolls the delete back unless setTransactionSuccessful ran first.
            db.endTransaction();
            clearStatement.release(statement);
        }
    }

    /**
     * Sends one analytics event for a committed brightness change, labelled with the book's
     * category path, its title and a screen name built from 1 and the fixed settings path string.
     */
    @Override
    public final void onBrightnessCommitted() {
        CategoryLookup instance = CategoryLookup.getInstance();
        EPubReaderActivity readerActivity = (EPubReaderActivity) target;
        String chinesePathById = instance.getChinesePathById(readerActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getCategoryId());
        String title = readerActivity.getEpubReaderPresenter().getEpubbook().getBookModel().getTitle();
        AnalyticsTracker instance2 = AnalyticsTracker.getInstance();
        Context hostContext = readerActivity.getHostContext();
        // getClass forces a NullPointerException if the tracker instance is null, before the event
        // is built.
        instance2.getClass();
        instance2.sendEvent(hostContext, chinesePathById, AnalyticsTracker.buildScreenName(1, "設定/亮度"), title);
    }

    /**
     * Runs Reed-Solomon correction over one block that starts at offset dataBytes, made of
     * leftOverBytes data bytes followed by solutionBytes check bytes. The bytes are copied as
     * unsigned values into codewords and corrected in place by the decoder in target. Only the
     * first leftOverBytes positions are written back, so check bytes in the array keep their old
     * values.
     */
    public final void correctErrors(byte[] bytes, int dataBytes, int leftOverBytes, int solutionBytes, int pass) throws ChecksumException {
        int totalBytes = leftOverBytes + solutionBytes;
        // pass 0 reads every byte; pass 1 or 2 reads every other byte starting at pass - 1
        int step;
        if (pass == 0) {
            step = 1;
        } else {
            step = 2;
        }
        // Example: with pass 2, leftOverBytes 6 and solutionBytes 4, totalBytes is 10 and step is
        // 2. Codewords gets 5 entries from odd offsets 1, 3, 5, 7 and 9, the decoder is told there
        // are 2 check symbols, and offsets 1, 3 and 5 are written back.
        int[] codewords = new int[totalBytes / step];
        for (int index = 0; index < totalBytes; index++) {
            if (pass == 0 || index % 2 == pass - 1) {
                codewords[index / step] = bytes[index + dataBytes] & 255;
            }
        }
        try {
            ((UserDataSync) target).correctErrors(codewords, solutionBytes / step);
        } catch (ReedSolomonException e) {
            // A decoder failure becomes the checksum exception, so callers see one failure type,
            // and the throw happens before any byte is written back.
            throw ChecksumException.getChecksumInstance();
        }
        for (int index = 0; index < leftOverBytes; index++) {
            if (pass == 0 || index % 2 == pass - 1) {
                bytes[index + dataBytes] = (byte) codewords[index / step];
            }
        }
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusClosing) {
        // target must be an appcompat delegate instance, because checkCloseActionMenu is looked up
        // on that package-private class.
        invoke(target, appCompatDelegateType(), "checkCloseActionMenu", new Class[]{MenuBuilder.class}, menu);
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        // mWindow is read by reflection from the delegate, and its callback is told about the
        // opening sub-menu with feature id 108.
        Window.Callback callback = ((Window) getField(target, appCompatDelegateType(), "mWindow")).getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
            return true;
        }
        return true;
    }

    /**
     * Returns target itself as the cue list for every time, so it needs a List target. Together
     * with the three event methods, this describes a subtitle with one event at time 0.
     */
    @Override
    public final List getCues(long timeUs) {
        return (List) this.target;
    }

    /**
     * Returns a read-only view of the set built by the int constructor's default branch. The lock
     * covers only the creation of the view; the view reflects later changes to the set, and reads
     * through it take no lock.
     */
    public Set getItems() {
        synchronized ((HashSet) target) {
            return Collections.unmodifiableSet((HashSet) target);
        }
    }

    /**
     * When this completion fires, cancels the launcher's pending proxy runnable if both the
     * handler and the runnable are set, and clears proxyHandler so that no later check finds it.
     * It then continues on the UI thread with a BackgroundTaskRunner built from this handler and
     * 2.
     */
    @Override
    public final void onComplete3() {
        LauncherStepTask step = (LauncherStepTask) target;
        LauncherActivity launcherActivity = step.activity;
        Handler handler = launcherActivity.proxyHandler;
        if (handler != null && launcherActivity.proxyRunnable != null) {
            handler.removeCallbacks(launcherActivity.proxyRunnable);
            launcherActivity.proxyHandler = null;
        }
        BackgroundTaskRunner runner = new BackgroundTaskRunner(this, 2);
        step.activity.runOnUiThread(runner);
    }

    @Override
    public final void onInitFinished(JSONObject referringParams, io.branch.referral.BranchError error) {
        // Only a result with no error and a $deeplink_path key ends the checkout; errors, or
        // params without that key, leave it open.
        if (error != null || !referringParams.has("$deeplink_path")) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("referringParams", referringParams.toString());
        CheckoutActivity checkoutActivity = (CheckoutActivity) this.target;
        // The full params JSON travels as the referringParams extra, with result code 3939889.
        checkoutActivity.setResult(3939889, intent);
        checkoutActivity.finish();
    }


    @Override
    public final int getHeight() {
        // The collapsed size is used for both height and width, so the collapsed button is square.
        return collapsedSize((ExtendedFloatingActionButton) target);
    }

    @Override
    public final int getWidth() {
        return collapsedSize((ExtendedFloatingActionButton) target);
    }

    @Override
    public final int getPaddingEnd() {
        // Start and end padding both come from the private getCollapsedPadding, so the collapsed
        // padding is the same on both sides.
        return (Integer) invoke(target, ExtendedFloatingActionButton.class, "getCollapsedPadding", new Class[0]);
    }

    @Override
    public final int getPaddingStart() {
        return (Integer) invoke(target, ExtendedFloatingActionButton.class, "getCollapsedPadding", new Class[0]);
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) target;
        // Both dimensions come from a fresh reflective call to collapsedSize, matching getWidth
        // and getHeight.
        return new ViewGroup.LayoutParams(collapsedSize(fab), collapsedSize(fab));
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // No next event index is ever reported; getEventTimeCount is 1 and getEventTime is 0.
        return -1;
    }

    /**
     * Copies the system insets into the layout's private insets rectangle, creating it on first
     * use. It then lets the layout react through onInsetsChanged before deciding whether the
     * layout draws at all.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ScrimInsetsFrameLayout layout = (ScrimInsetsFrameLayout) target;
        Class<?> layoutType = ScrimInsetsFrameLayout.class;
        if (getField(layout, layoutType, "insets") == null) {
            setField(layout, layoutType, "insets", new Rect());
        }
        ((Rect) getField(layout, layoutType, "insets")).set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        invoke(layout, layoutType, "onInsetsChanged", new Class[]{WindowInsetsCompat.class}, insets);
        // Drawing is skipped when there are no system insets or when there is no inset foreground.
        layout.setWillNotDraw(insets.getSystemWindowInsets().equals(Insets.NONE) || getField(layout, layoutType, "insetForeground") == null);
        // Asks for a redraw on the next animation frame, so the inset foreground follows the new
        // insets.
        ViewCompat.postInvalidateOnAnimation(layout);
        // Unlike the bottom bar handler, this one consumes the system window insets, so views
        // after this layout do not receive them.
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final Activity u() {
        // Hands out the activity given to the Activity constructor; any other target type fails
        // the cast.
        return (Activity) target;
    }

    @Override
    public final void startActivityForResult(Intent in, int requestCode) {
        ((Activity) target).startActivityForResult(in, requestCode);
    }

    @Override
    public void onSpineDirectionChanged() {
    }

    @Override
    public final void onComplete() {
        // Reads the controller's object type by reflection and picks one of two request builders
        // by its ordinal. It then sends that builder's request, plus one built from the same
        // object id, as a single asynchronous batch, and one batch callback receives both
        // builders.
        com.facebook.share.internal.LikeActionController request = (com.facebook.share.internal.LikeActionController) target;
        com.facebook.share.widget.LikeView.ObjectType objectType;
        try {
            // objectType is private in the served facebook-common.
            java.lang.reflect.Field objectTypeField = com.facebook.share.internal.LikeActionController.class.getDeclaredField("objectType");
            objectTypeField.setAccessible(true);
            objectType = (com.facebook.share.widget.LikeView.ObjectType) objectTypeField.get(request);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible objectType field stops the like flow with
            // IllegalStateException before any request is built.
            throw new IllegalStateException(e);
        }

        int kind = objectType.ordinal();
        com.facebook.share.internal.o_2 params;
        v_2 callback;
        // Example: a type with ordinal 2 uses u_2, which is given no object type; every other
        // ordinal uses s_2, which is given the type.
        if (kind != 2) {
            params = new com.facebook.share.internal.s_2(request, request.getObjectId(), objectType);
            callback = (com.facebook.share.internal.s_2) params;
        } else {
            params = new u_2(request, request.getObjectId());
            callback = (u_2) params;
        }
        q_2 urlCallback = new q_2(request, request.getObjectId(), objectType);

        GraphRequestBatch output = new GraphRequestBatch();
        output.add(params.a);
        output.add(urlCallback.a);
        output.addCallback(new com.facebook.share.internal.m_2(this, callback, urlCallback));
        output.executeAsync();
    }

    @Override
    public final void onGoMemberCenter() {
        // target is a BackgroundTask whose own target must be the book detail activity; the member
        // center opens with request code 100.
        Object host = ((BackgroundTask) this.target).target;
        ((BookDetailActivity) host).launchActivityForResult(100, PubuMemberCenterActivity.class);
    }

    public void insertCollectionItems(List<CollectionItemDetail> entityList) {
        Intrinsics.checkNotNullParameter(entityList, "entityList");
        // Every detail is converted into a CollectionEntity before the transaction opens, so a
        // conversion failure leaves the database untouched.
        ArrayList<CollectionEntity> arrayList = new ArrayList<>();
        for (CollectionItemDetail collectionItemDetail : entityList) {
            arrayList.add(new CollectionEntity(collectionItemDetail));
        }
        CollectionDao audioPlayerHolder = (CollectionDao) target;
        // Database work is refused on the main thread before the transaction starts.
        audioPlayerHolder.database.assertNotMainThread();
        audioPlayerHolder.database.beginTransaction();
        try {
            ProviderFactory insertAdapter = (ProviderFactory) audioPlayerHolder.insertAdapter;
            insertAdapter.getClass();
            // If any insert throws, setTransactionSuccessful is skipped and every insert in this
            // call rolls back. An empty list commits an empty transaction. The adapter releases
            // its statement before the transaction ends.
            insertAdapter.insert(arrayList);
            audioPlayerHolder.database.setTransactionSuccessful();
        } finally {
            audioPlayerHolder.database.endTransaction();
        }
    }

    public void onBookStatusChanged(int value) {
        // The status index comes from BitUtils.indexOf(value), and each runnable posted below gets
        // this handler and runs on the UI thread.
        int status = BitUtils.indexOf(value);
        BookDetailActivity activity = (BookDetailActivity) target;

        // Index 0 posts the busy runnable, 1 the enable runnable and 2 TaskRunnable kind 25, and
        // other values do nothing. Nothing is posted while progressWheel is null.
        if (status != 0) {
            if (status != 1) {
                if (status == 2) {
                    if (activity.progressWheel != null) {
                        activity.runOnUiThread(new TaskRunnable(this, 25));
                    }
                }
            }else {
                if (activity.progressWheel != null) {
                    activity.runOnUiThread(new BookDetailEnableRunnable(this));
                }
            }
        }else {
            if (activity.progressWheel != null) {
                activity.runOnUiThread(new BookDetailBusyRunnable(this));
            }
        }
    }

    /**
     * Returns LiveData for the first collection row that matches the current user and productId.
     * Room's invalidation tracker reruns the query whenever the collections table changes.
     */
    public LiveData queryCollectionByProduct(java.lang.String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        String userId;
        // With no login state, or a null or empty user id, "0" is bound instead, so a signed-out
        // caller sees only rows stored under that id.
        if (LoginManager.getInstance().userState == null || LoginManager.getInstance().userState.userId == null || LoginManager.getInstance().userState.userId.length() <= 0) {
            userId = "0";
        } else {
            userId = LoginManager.getInstance().userState.userId;
            Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userState.userId");
        }
        CollectionDao dao = (CollectionDao) target;

        // Limit 1 keeps at most one row; the 2 is the number of bind arguments that follow.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from collections WHERE `userId` = ? AND `productId` = ? Limit 1", 2);
        query.bindString(1, userId);
        query.bindString(2, productId);

        RoomDatabase db = dao.database;
        // Only the collections table is watched, so changes to other tables do not rerun this
        // query.
        String[] tableNames = {"collections"};
        return db.getInvalidationTracker().createLiveData(tableNames, new MagazineQuery(dao, query, 1));
    }

    @Override
    public final long getEventTime(int index) {
        return 0L;
    }

    public void onLoginCanceled() {
    }

    /** The target of the menu callbacks: appcompat's AppCompatDelegateImpl, a package-private class. */
    private static Class<?> appCompatDelegateType() {
        // The class is looked up by name on every call, and a missing class ends in
        // IllegalStateException, thrown from whichever menu callback asked.
        try {
            return Class.forName("androidx.appcompat.app.AppCompatDelegateImpl");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int collapsedSize(ExtendedFloatingActionButton fab) {
        // The button's private getCollapsedSize is called each time, so the result follows the
        // button's current state.
        return (Integer) invoke(fab, ExtendedFloatingActionButton.class, "getCollapsedSize", new Class[0]);
    }

    // The branches above run the material and appcompat listeners' own code, which reads members
    // those libraries keep private or package-private.
    private static Object getField(Object owner, Class<?> type, String name) {
        // getDeclaredField searches only type itself, not its superclasses, so type must be the
        // class that declares name; any lookup or access failure becomes an unchecked
        // IllegalStateException.
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Object owner, Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // value arrives boxed and reflection unboxes it for primitive fields such as the int
            // insets; a type mismatch throws IllegalArgumentException, which this catch does not
            // cover.
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Object owner, Class<?> type, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            // The method must be declared on type with exactly parameterTypes. An exception thrown
            // by the called method arrives wrapped in InvocationTargetException and so also leaves
            // as IllegalStateException.
            java.lang.reflect.Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(owner, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
