/*
 * Serves as a single click listener for many unrelated screens. A constructor stores four objects
 * in untyped slots together with an int mode, and onClick casts the slots back according to that
 * mode. Each mode reads the slots in its own order, so the constructor and argument order must
 * match what that mode's case expects; otherwise the casts throw ClassCastException at click time.
 * The modes cover coupon redemption, related-video taps, sharing from the playback sheet, book
 * comments, highlight colour choice, note saving, album opening and cropped image sharing.
 */
package com.caldenor.prisaria.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionFlags;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.DispatchingLambda;

import app.account2.LoginManager;

import app.home.ActionCallback;

import app.bookcase3.AlbumItemInfo;

import app.text.PrisaRiaHelper;

import app.contentstore.callbacks.ContentStoreInvoker;

import com.example.pubushow.FullWidthBottomSheetDialog;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.prisaria.BookCommentActivity;
import com.caldenor.prisaria.MessageAnsActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.quadero.view.JPGView;
import com.caldenor.view.DrawCropView;
import app.adapter2.RelatedVideoAdapter;

import app.sync.MutexHolder;

import app.licenses.CouponController;

import display.DisplayUtils;

import fcmtoken.MultiTaskHelper;

import kotlin.jvm.functions.Function2;

import app.util.MultiRoleHolder;
import app.util.TaggedHolder;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import app.sync.AppUtils;

import app.cache.AppHolder;

import app.reader3.SaveNoteAction;

import org.jsoup.parser.PathJoiner;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.share2.ShareDialogHelper;

import app.subtitle.PlaybackSpeedSheet;

import app.text.StringFormatter;

import app.support.AnalyticsTracker;
import app.support.ToastHelper;

import account.ui.BookcaseCallback;
import account.ui.VoucherRedeemTask;

/**
 * Click Listeners
 */
public final class MultiClickListener implements View.OnClickListener{
    /**
     * Values 0 to 9 each have their own case. Every other value, including negatives, runs the
     * default image-share path.
     */
    public final int clickMode;

    /**
     * What each slot holds depends on clickMode. For example, mode 7 keeps the SaveNoteAction here
     * and mode 2 keeps the album mid string.
     */
    public final Object firstRef;
    public final Object secondRef;
    public final Object thirdRef;
    public final Object fourthRef;

    /**
     * Slot order is context to firstRef, activity to secondRef, model to thirdRef and helper to
     * fourthRef. Mode 4 expects Context, Activity, BookDetailBean and PrisaRiaHelper in exactly
     * these slots.
     */
    public MultiClickListener(Context context, Serializable model, Object activity, Object baseEBookHelper, int clickMode){
        this.clickMode = clickMode;
        this.firstRef = context;
        this.thirdRef = model;
        this.secondRef = activity;
        this.fourthRef = baseEBookHelper;
    }

    /**
     * Fixes mode 7. chapterEdit goes to secondRef and is read as the note title, pageEdit goes to
     * fourthRef as the note body, the activity goes to thirdRef and the save callback goes to
     * firstRef.
     */
    public MultiClickListener(EditText chapterEdit, EditText pageEdit, QuadeRoActivity quadeRoActivity, SaveNoteAction listener){
        this.clickMode = 7;
        this.secondRef = chapterEdit;
        this.fourthRef = pageEdit;
        this.thirdRef =quadeRoActivity;
        this.firstRef = listener;
    }

    /**
     * Generic form for modes that read activity from thirdRef, view from secondRef, detail from
     * fourthRef and context from firstRef. All parameters are Object, so nothing is checked until
     * onClick casts them.
     */
    public MultiClickListener(Object activity, Object view, Object detail, Object context, int clickMode) {
        this.clickMode = clickMode;
        this.thirdRef = activity;
        this.secondRef = view;
        this.fourthRef = detail;
        this.firstRef = context;
    }

    /**
     * Fixes mode 0. The slots match the argument order of BookcaseEditBar.onPasswordOkClick.
     */
    public MultiClickListener(BookcaseEditBar context, EditText etPw, Context parent, EditText booker){
        this.clickMode = 0;
        this.thirdRef = context;
        this.secondRef = etPw;
        this.firstRef = parent;
        this.fourthRef = booker;
    }

    /**
     * Same slot layout as the Object-only constructor, except that parent must be a Context and
     * the fourth value must be Serializable.
     */
    public MultiClickListener(Object activity, Context parent, Object view, Serializable serializable, int clickMode) {
        this.clickMode = clickMode;
        this.thirdRef = activity;
        this.firstRef = parent;
        this.secondRef = view;
        this.fourthRef = serializable;
    }


    @Override
    public final void onClick(View view) {
        switch (clickMode){
            case 0:
                BookcaseEditBar.onPasswordOkClick((BookcaseEditBar) thirdRef, (EditText) secondRef, (Context) firstRef, (EditText) fourthRef, view);
                break;
            case 1:
                CouponController couponController = (CouponController)thirdRef;
                Context context = (Context)firstRef;
                EditText edtCoupon = (EditText)secondRef;
                DispatchingLambda callback = (DispatchingLambda)fourthRef;
                // Mode 1 redeems a coupon. An empty field only shows a toast. A non-empty field
                // shows a progress dialog and runs VoucherRedeemTask off the calling thread.
                String text = edtCoupon.getText().toString();
                Intrinsics.checkNotNullParameter(text, "text");
                if (text.length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.EnterCouponHere), Toast.LENGTH_SHORT).show();
                } else {
                    // The loading holder is created and given its message only on the first
                    // redemption. Later clicks reuse it and just show it again.
                    if (couponController.loadingHolder == null) {
                        couponController.loadingHolder = new MultiRoleHolder(26,false);
                        ((MultiRoleHolder)couponController.loadingHolder).initProgressDialog(
                                context,
                                context.getString(R.string.dialog_serical_checking)
                        );
                    }
                    ((MultiRoleHolder)couponController.loadingHolder).showDialog();

                    String couponCode = edtCoupon.getText().toString();
                    Intrinsics.checkNotNullParameter(couponCode, "serialNumber");
                    MutexHolder promoRuntime = new MutexHolder(15);
                    // Each click creates a new single-thread executor. Calling shutdown right
                    // after submit still lets the queued task run, but the executor accepts no
                    // more work and its thread ends when the task finishes.
                    ExecutorService c = Executors.newSingleThreadExecutor();
                    c.submit(new VoucherRedeemTask(promoRuntime, couponCode, couponController, context, callback));
                    c.shutdown();
                }

                // Reached after both branches. An empty code therefore still closes the coupon
                // dialog after the toast, and a non-empty code closes it while the task runs.
                android.app.Dialog dialog = (android.app.Dialog)((AlertDialog)couponController.dialog);
                if (dialog != null) {
                    dialog.dismiss();
                }

                break;
            case 2:
                // Mode 2 handles a tap on a related video. It logs an analytics event, passes the
                // title and album mid to the adapter's listener, and re-registers a callback.
                RelatedVideoAdapter this$0 = (RelatedVideoAdapter) thirdRef;
                String mid = (String) secondRef;
                String title = (String) fourthRef;
                String albumMid = (String) firstRef;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Context context2 = this$0.context;
                Intrinsics.checkNotNullParameter(context2, "context");
                // No event is sent when AppUtils.basePath is empty. Otherwise the category depends
                // on whether getOrientation returns 1, and the label joins basePath, subPath and
                // mid with slashes; for example "a", "b" and "m1" give "a/b/m1".
                if (AppUtils.basePath.length() != 0) {
                    if (DisplayUtils.getOrientation(context2) == 1) {
                        AnalyticsTracker.getInstance().sendEvent(context2, "直屏播放器", "點擊相關影音", StringFormatter.concat(AppUtils.basePath, "/", AppUtils.subPath, "/", mid));
                    } else {
                        AnalyticsTracker.getInstance().sendEvent(context2, "全屏播放器", "點擊相關影音", StringFormatter.concat(AppUtils.basePath, "/", AppUtils.subPath, "/", mid));
                    }
                }
                Function2 function2 = this$0.listener;
                // The listener is optional. Without one, the tap still logs and re-registers.
                if (function2 != null) {
                    function2.invoke(title, albumMid);
                }
                // The shared listener list is cleared before this callback is added, so callbacks
                // from earlier taps are dropped rather than piling up.
                BookcaseCallback bookcaseCallback = new BookcaseCallback(this$0, 2);
                ((ArrayList) MultiTaskHelper.getSharedInstance().listeners).clear();
                MultiTaskHelper.getSharedInstance().addCallback(bookcaseCallback);
                break;
            case 3:
                // Mode 3 is the share action in the playback sheet. The sheet is dismissed first,
                // then the click is logged, and only then does the request for mid3 begin.
                FullWidthBottomSheetDialog dialog3 = (FullWidthBottomSheetDialog) thirdRef;
                Context context3 = (Context) firstRef;
                PlaybackSpeedSheet this$02 = (PlaybackSpeedSheet) secondRef;
                String mid3 = (String) fourthRef;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(mid3, "$mid");
                dialog3.dismiss();
                if (AppUtils.basePath.length() != 0) {
                    if (DisplayUtils.getOrientation(context3) == 1) {
                        // Unlike mode 2, the label here is only basePath and subPath joined,
                        // without the video mid.
                        AnalyticsTracker.getInstance().sendEvent(context3, "直屏播放器", "點擊分享", PathJoiner.join(AppUtils.basePath, "/", AppUtils.subPath));
                    } else {
                        AnalyticsTracker.getInstance().sendEvent(context3, "全屏播放器", "點擊分享", PathJoiner.join(AppUtils.basePath, "/", AppUtils.subPath));
                    }
                }
                String string = context3.getString(com.example.pubushow.R.string.loading);
                // sheetStyle is reinitialised and shown on every click, before the info request
                // starts.
                MultiRoleHolder multiRoleHolder = this$02.getSheetStyle();
                multiRoleHolder.initProgressDialog(context3, string);
                multiRoleHolder.showDialog();
                boolean z11 = MediaSessionFlags.enabled;
                // The result of fetchBarragesAsync goes to this ContentStoreInvoker, which holds
                // the sheet and the context. The MediaSessionFlags.enabled value read just before
                // is passed through unchanged.
                ContentStoreInvoker contentStoreInvoker = new ContentStoreInvoker(4, this$02, context3);
                this$02.getPopupHelper().fetchBarragesAsync(mid3, z11, contentStoreInvoker);
                break;
            case 4:
                // Mode 4 opens the comment editor for a book, but only for a logged-in user;
                // anyone else gets the login dialog. Each checkNotNullParameter throws
                // NullPointerException if its slot is null.
                Context $context = (Context) firstRef;
                BookDetailBean $book = (BookDetailBean) thirdRef;
                Activity $activity = (Activity) secondRef;
                PrisaRiaHelper this$03 = (PrisaRiaHelper) fourthRef;
                Intrinsics.checkNotNullParameter($context, "$context");
                Intrinsics.checkNotNullParameter($book, "$detail");
                Intrinsics.checkNotNullParameter($activity, "$activity");
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                if (LoginManager.getInstance().isLoggedIn($context)) {
                    Intent intent = new Intent($context, BookCommentActivity.class);
                    intent.putExtra("Book", $book);
                    // Mode 5 uses the same request code 100, so the activity's result handling
                    // sees both screens under one code.
                    $activity.startActivityForResult(intent, 100);
                } else {
                    PrisaRiaHelper.showLoginDialog($activity, $context);
                }
                break;
            case 5:

                // Mode 5 opens the reply screen for one comment, with no login check. It passes
                // both the comment and the book as extras.
                Context $context5 = (Context) firstRef;
                CommentModel $comment = (CommentModel) thirdRef;
                BookDetailBean $book5 = (BookDetailBean) secondRef;
                Activity $activity5 = (Activity) fourthRef;
                Intrinsics.checkNotNullParameter($context5, "$context");
                Intrinsics.checkNotNullParameter($comment, "$model");
                Intrinsics.checkNotNullParameter($book5, "$detail");
                Intrinsics.checkNotNullParameter($activity5, "$activity");
                Intent intent2 = new Intent($context5, MessageAnsActivity.class);
                intent2.putExtra("comment", $comment);
                intent2.putExtra("Book", $book5);
                $activity5.startActivityForResult(intent2, 100);
                break;
            case 6:
                // Mode 6 acts like a radio group. All four colour views are cleared, then only the
                // one whose id matches the clicked view is selected. A click from a view with none
                // of these ids leaves all four unselected.
                ImageView ivColorYellow= (ImageView) thirdRef;
                ImageView ivColorRed= (ImageView) secondRef;
                ImageView ivColorGreen= (ImageView) fourthRef;
                ImageView ivColorDefault= (ImageView) firstRef;
                ivColorYellow.setSelected(false);
                ivColorRed.setSelected(false);
                ivColorGreen.setSelected(false);
                ivColorDefault.setSelected(false);
                int id = view.getId();
                if (id == com.caldenor.library.R.id.iv_color_yellow) {
                    ivColorYellow.setSelected(true);
                } else if (id == com.caldenor.library.R.id.iv_color_red) {
                    ivColorRed.setSelected(true);
                } else if (id == com.caldenor.library.R.id.iv_color_green) {
                    ivColorGreen.setSelected(true);
                } else if (id == com.caldenor.library.R.id.iv_color_default) {
                    ivColorDefault.setSelected(true);
                }
                break;
            case 7:
                EditText etNoteTitleEdit= (EditText) secondRef;
                EditText etNoteEdit= (EditText) fourthRef;
                QuadeRoActivity std_epub_toolbar= (QuadeRoActivity) thirdRef;
                SaveNoteAction listener= (SaveNoteAction) firstRef;
                // Mode 7 rejects the note only when both fields are empty. If either has text,
                // both strings go to the listener, so an empty title with body "abc" calls
                // invoke("", "abc").
                if(TextUtils.isEmpty(etNoteTitleEdit.getText().toString())&&TextUtils.isEmpty(etNoteEdit.getText().toString())){
                    ToastHelper.showToast(std_epub_toolbar, 20,std_epub_toolbar.getString(com.caldenor.library.R.string.PleaseEnterYourNote));
                }else {
                    listener.invoke(etNoteTitleEdit.getText().toString(), etNoteEdit.getText().toString());
                }
                break;

            case 8:
                int DEFAULT_TYPE1 = MediaRackAlbumActivity.DEFAULT_TYPE;
                // Mode 8 dismisses the album dialog held in the ObjectRef, logs the element view
                // and opens the media rack at the chosen item. ObjectRef and IntRef are shared
                // mutable holders, so the dialog and index used are whatever they hold at click
                // time.
                ObjectRef dialog2 = (ObjectRef) thirdRef;
                MediaRackAlbumActivity this$01 = (MediaRackAlbumActivity) secondRef;
                IntRef item = (IntRef) fourthRef;
                AlbumItemInfo albumItem = (AlbumItemInfo) firstRef;
                Intrinsics.checkNotNullParameter(this$01, "this$0");
                android.app.Dialog dialog22 = (android.app.Dialog)((AlertDialog)dialog2.element);
                if (dialog22 != null) {
                    dialog22.dismiss();
                }
                app.analytics2.AnalyticsTracker tracker = app.analytics2.AnalyticsTracker.INSTANCE;
                MediaRackAlbumActivity self = this$01.self;
                // checkNotNull throws when self or detail is null. By then the dialog has already
                // been dismissed, but nothing has been logged or opened.
                Intrinsics.checkNotNull(self);

                ElementDetail detail = this$01.detail;
                Intrinsics.checkNotNull(detail);
                tracker.logElementViewer(self, detail);
                AppHolder appHolder = new AppHolder(9);
                MediaRackAlbumActivity aaaa = this$01.self;
                Intrinsics.checkNotNull(aaaa);
                int bookListType = this$01.bookListType;
                String channelId = this$01.channelId;
                int a = item.element;
                long j = albumItem.progressTime;
                ActionCallback callback1 = new ActionCallback(this$01, 14);
                // Playback resumes from albumItem.progressTime at index item.element, within the
                // activity's current bookListType and channelId. The ActionCallback wrapping the
                // activity is handed to openMediaRack.
                appHolder.openMediaRack(aaaa, bookListType, channelId, a, j, albumItem.albumMid,
                        callback1);

                break;
            case 9:
                WeakReference bitmap2 = (WeakReference) thirdRef;
                WeakReference<DrawCropView> jpgView2 = (WeakReference<DrawCropView>) secondRef;
                ShareDialogHelper shareDialog2 = (ShareDialogHelper) fourthRef;
                ElementDetail bookModel2 = (ElementDetail) firstRef;
                Intrinsics.checkNotNullParameter(shareDialog2, "this$0");
                Intrinsics.checkNotNullParameter(bookModel2, "$bookModel");
                // Mode 9 shares a cropped image. It returns silently if either weak reference has
                // been cleared or the crop view has no first handle, so a click after the views
                // are gone does nothing.
                if (bitmap2.get() == null || jpgView2.get() == null || ((DrawCropView) jpgView2.get()).handles[0] == null) {
                    return;
                }
                // The buttons are hidden and the crop view is set to GONE before shareBookImage
                // reads the crop width, height, mask and size from that same crop view.
                shareDialog2.hideButtons(bitmap2);
                ((DrawCropView) jpgView2.get()).setVisibility(View.GONE);
                Object object2 = bitmap2.get();
                Intrinsics.checkNotNull(object2);
                Context cropContext = ((View) object2).getContext();
                Intrinsics.checkNotNullExpressionValue(cropContext, "view.get()!!.context");
                ShareDialogHelper.shareBookImage(cropContext, bitmap2, ((DrawCropView) jpgView2.get()).cropWidth, ((DrawCropView) jpgView2.get()).cropHeight, ((DrawCropView) jpgView2.get()).handles[0].mask, ((DrawCropView) jpgView2.get()).handles[0].size, bookModel2);
                break;
            default:
                TaggedHolder bookCaseEditTypeHolder = (TaggedHolder) thirdRef;
                WeakReference<JPGView> bitmap = (WeakReference<JPGView>) secondRef;
                ShareDialogHelper shareDialog = (ShareDialogHelper) fourthRef;
                ElementDetail bookModel = (ElementDetail) firstRef;
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                Intrinsics.checkNotNullParameter(bookModel, "$bookModel");
                // The pressed flag is set before the null check, so it is recorded even when the
                // method returns early because the view is gone or has no first rect.
                bookCaseEditTypeHolder.saveSharePicPressed(true);
                if (bitmap.get() == null || ((JPGView) bitmap.get()).myRects[0] == null)
                    return;
                // Unlike mode 9, the crop data comes from JPGView.myRects[0], and no crop view
                // is hidden.
                shareDialog.hideButtons(new WeakReference<>(bitmap.get()));
                Object object = bitmap.get();
                Intrinsics.checkNotNull(object);
                WeakReference<View> viewRef = new WeakReference<>((View) object);
                Context jpgContext = ((JPGView) bitmap.get()).getContext();
                Intrinsics.checkNotNullExpressionValue(jpgContext, "jpgView.get()!!.context");
                ShareDialogHelper.shareBookImage(jpgContext, viewRef, ((JPGView) bitmap.get()).cropWidth, ((JPGView) bitmap.get()).cropHeight, ((JPGView) bitmap.get()).myRects[0].mask, ((JPGView) bitmap.get()).myRects[0].size, bookModel);
                break;

        }
    }
}
