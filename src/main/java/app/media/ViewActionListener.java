/*
 * One click listener shared by many screens. The actionId given at construction picks a branch,
 * and target is cast to the type that branch expects, so a mismatched pair fails with
 * ClassCastException on the tap. Many branches dismiss a dialog, finish an activity or start
 * another one using target's fields. Kind 0 returns the EPUB preview to the page a ReaderAction
 * stored. Kinds 9 and the default reach private fields of library views through getField and
 * setField. The Facebook button branch runs each step under CrashShieldHandler, which receives any
 * throwable instead of it being thrown.
 */
package app.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;

import app.bookdetail.ui.FolderManager;
import app.bookdetail.ui.DialogManager;
import app.bookdetail.ui.MediaListHolder;
import app.bridge.BookViewHolder;
import app.bridge.RecommendViewHolder;
import app.dialog.DialogHolder;
import app.digest.BuffetFragment;
import app.digest.HomeAdapter;
import app.digest.ImageLoadRunnable;
import app.digest.NewspaperFragment;
import app.digest.ReadingProgressAdapter;
import app.digest.ReadingProgressFragment;
import app.digest.TabbedFragment;
import app.marks.BookmarkFragment;
import app.marks.NoteLongClickListener;
import app.payment.PaymentWebViewClient;
import app.support.ActivityContextHolder;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.DigestAuthRunnable;
import app.support.StorageCheckTask;
import app.task2.BackgroundTask;
import app.util.MultiRoleHolder;
import util.LifecycleHelper;
import app.util3.AppUtils;

import com.example.pubushow.CustomPlayerControlView;
import com.example.pubushow.FullWidthBottomSheetDialog;
import com.facebook.FacebookButtonBase;
import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.caldenor.base.GtInfoLoader;
import com.caldenor.prisaria.CategorySubActivity;
import com.caldenor.prisaria.ImageFullScreenActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.PanoramaFragment;
import com.caldenor.prisaria.PubuLoginActivity;
import com.caldenor.prisaria.ShoppingCartActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;
import com.caldenor.prisaria.slidingtab.SlidingTagCategoryLayout;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.PictureViewActivity;
import com.caldenor.network.beans.TagCategory;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;
import com.caldenor.segpdf.GridThumbActivity;
import com.caldenor.shopping.PaymentActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.facebook.internal.WebDialog;

public final class ViewActionListener implements View.OnClickListener {
    
    public final int actionId;
    public final Object target;

    /**
     * Target comes first and the action id second, the reverse of the argument order in
     * ReaderAction's constructor.
     */
    public ViewActionListener(Object target , int  actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // listener is assigned only in the default branch, to the Facebook button's internal or
        // external listener.
        View.OnClickListener listener = null;
        Object obj = target;
        switch (actionId) {
            case 0:
                 // Here target is the kind-0 ReaderAction, whose invoke stored
                 // previewWebviewCurrentPageIndex on this same activity before wiring this
                 // listener.
                 EpubReaderPreviewActivity previewActivity = (EpubReaderPreviewActivity) ((ReaderAction) obj).owner;
                previewActivity.scrollToPage(previewActivity.layoutManager, previewActivity.previewWebviewCurrentPageIndex);
                return;
            // Cases 1 and 3 only finish the picture or thumbnail activity.
            case 1:
                 ((PictureViewActivity) obj).finish();
                return;
            case 2:
                 BookViewHolder bookViewHolder = (BookViewHolder) obj;
                LifecycleHelper readerActionHandler = bookViewHolder.listener;
                // The product opens only when the holder has both a listener and a book and the
                // recommending fragment behind the listener is non-null. Otherwise the tap is
                // ignored.
                if (readerActionHandler != null && bookViewHolder.book != null) {
                    ContentStoreRecommendFragment contentStoreRecommendFragment = ((RecommendViewHolder) readerActionHandler.target).fragment;
                    if (contentStoreRecommendFragment != null) {
                        contentStoreRecommendFragment.openProductDetail(bookViewHolder.book);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                 ((GridThumbActivity) obj).finish();
                return;
            case 4:
                 ((BookmarkFragment) obj).activeDialog.dismiss();
                return;
            case 5:
                 ((NoteLongClickListener) obj).owner.activeDialog.dismiss();
                return;
            case 6:
                 ((bookmark.NoteLongClickListener) obj).mDialog.dismiss();
                return;
            case 7:
                 PaymentWebViewClient paymentWebViewClient = (PaymentWebViewClient) obj;
                // The loading dialog, when present, is dismissed before the payment activity
                // finishes.
                Dialog dialog = paymentWebViewClient.activity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                paymentWebViewClient.activity.finish();
                return;
            case 8:
                 PaymentActivity paymentActivity = (PaymentActivity) obj;
                // Same as case 7, but target is the PaymentActivity itself.
                Dialog dialog2 = paymentActivity.loadingDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                paymentActivity.finish();
                return;
            case 9:
                 TrackSelectionView trackSelectionView = (TrackSelectionView) obj;
                // The disable and default rows, the overrides map and the isDisabled flag are
                // private in TrackSelectionView, so they are reached through reflection.
                CheckedTextView checkedTextView = (CheckedTextView) getField(trackSelectionView, TrackSelectionView.class, "disableView");
                SparseArray sparseArray = (SparseArray) getField(trackSelectionView, TrackSelectionView.class, "overrides");
                CheckedTextView checkedTextView2 = (CheckedTextView) getField(trackSelectionView, TrackSelectionView.class, "defaultView");
                // Tapping the disable row sets isDisabled and drops every track override. Tapping
                // the default row clears the flag and drops the overrides too.
                if (view == checkedTextView) {
                    setField(trackSelectionView, TrackSelectionView.class, "isDisabled", true);
                    sparseArray.clear();
                } else if (view == checkedTextView2) {
                    setField(trackSelectionView, TrackSelectionView.class, "isDisabled", false);
                    sparseArray.clear();
                } else {
                    setField(trackSelectionView, TrackSelectionView.class, "isDisabled", false);
                    Pair pair = (Pair) view.getTag();
                    int intValue = ((Integer) pair.first).intValue();
                    int intValue2 = ((Integer) pair.second).intValue();
                    SelectionOverride defaultTrackSelector$SelectionOverride = (SelectionOverride) sparseArray.get(intValue);
                    throw null;
                }
                // The disable row is checked exactly when isDisabled is true. The default row is
                // checked only when tracks are enabled and no override is left, so a disable tap
                // leaves disable checked and default unchecked.
                boolean isDisabled = (Boolean) getField(trackSelectionView, TrackSelectionView.class, "isDisabled");
                checkedTextView.setChecked(isDisabled);
                checkedTextView2.setChecked(!isDisabled && sparseArray.size() == 0);
                throw null;
            case 10:
                 FullWidthBottomSheetDialog fullWidthBottomSheetDialog = (FullWidthBottomSheetDialog) obj;
                // Outside taps cancel the sheet only while it is cancelable and showing.
                if (fullWidthBottomSheetDialog.cancelable && fullWidthBottomSheetDialog.isShowing()) {
                    // The theme's windowCloseOnTouchOutside is read once, defaulting to true, and
                    // cached through canceledOnTouchOutsideSet so later taps skip the lookup. The
                    // TypedArray is recycled right away.
                    if (!fullWidthBottomSheetDialog.canceledOnTouchOutsideSet) {
                        TypedArray obtainStyledAttributes = fullWidthBottomSheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        fullWidthBottomSheetDialog.canceledOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        obtainStyledAttributes.recycle();
                        fullWidthBottomSheetDialog.canceledOnTouchOutsideSet = true;
                    }
                    if (fullWidthBottomSheetDialog.canceledOnTouchOutside) {
                        fullWidthBottomSheetDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                 CustomPlayerControlView customPlayerControlView = (CustomPlayerControlView) obj;
                // This flips the mute state. isMuted is read again afterwards, so the dialog gets
                // the negation of whatever value setMutedStatic left.
                CustomPlayerControlView.setMutedStatic(customPlayerControlView, !customPlayerControlView.isMuted);
                AppUtils.showAudioToggleDialog(view.getContext(), !customPlayerControlView.isMuted);
                return;
            case 12:
                 // A listener already flagged as crashing does nothing. Any throwable from cancel
                 // goes to CrashShieldHandler instead of up the click path.
                 if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        ((WebDialog) obj).cancel();
                    } catch (Throwable th) {
                        com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th, this);
                    }
                }
                return;
            case 13:
                 ActivityContextHolder activityContextHolder = ((DigestAuthRunnable) obj).owner;
                // A one-thread executor runs a single GtInfoLoader off the main thread, using the
                // activity and context from the runnable's owner. shutdown right after submit
                // still lets that task run, then lets the thread end.
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                newSingleThreadExecutor.submit(new GtInfoLoader(activityContextHolder.activity, activityContextHolder.context, false));
                newSingleThreadExecutor.shutdown();
                return;
            case 14:
                 ArrayList arrayList = (ArrayList) obj;
                // Target is a list whose first element is the dialog, and an empty list makes the
                // tap do nothing.
                if (arrayList.size() > 0) {
                    ((AlertDialog) arrayList.get(0)).dismiss();
                    return;
                }
                return;
            case 15:
                 ((StorageCheckTask) obj).host.holder.alertDialog.dismiss();
                return;
            case 16:
                 PubuLoginActivity pubuLoginActivity = (PubuLoginActivity) ((MultiRoleHolder) obj).secondary;
                pubuLoginActivity.telecomDialog.dismiss();
                // The field is cleared after dismissing, so the activity no longer holds the
                // closed dialog; DialogHolder in case 17 is cleared the same way.
                pubuLoginActivity.telecomDialog = null;
                return;
            case 17:
                 DialogHolder dialogHolder = (DialogHolder) obj;
                dialogHolder.dialog.dismiss();
                dialogHolder.dialog = null;
                return;
            case 18:
                 SlidingTabLayout slidingTabLayout = (SlidingTabLayout) obj;
                int i2 = 0;
                // Finds the tapped tab's index among the strip's children and shows that page,
                // e.g. the third tab selects pager item 2. A view outside the strip changes
                // nothing.
                while (i2 < slidingTabLayout.tabStrip.getChildCount()) {
                    if (view == slidingTabLayout.tabStrip.getChildAt(i2)) {
                        slidingTabLayout.viewPager.setCurrentItem(i2);
                        return;
                    } else {
                        i2++;
                    }
                }
                return;
            case 19:
                 SlidingTagCategoryLayout slidingTagCategoryLayout = (SlidingTagCategoryLayout) obj;
                int i3 = 0;
                while (i3 < slidingTagCategoryLayout.container.getChildCount()) {
                    if (view == slidingTagCategoryLayout.container.getChildAt(i3)) {
                        // Container child i maps to tag category i - 1, e.g. child 3 opens
                        // category entry 2.
                        TagCategory tagCategory = (TagCategory) slidingTagCategoryLayout.tagCategories.get(i3 - 1);
                        AnalyticsTracker.getInstance().sendEvent(slidingTagCategoryLayout.activity, "搜尋", "點擊相關分類", tagCategory.getChinesePath());
                        Intent intent = new Intent(slidingTagCategoryLayout.activity, CategorySubActivity.class);
                        // The listing opens with three extras: the layout's selectedIndex as its
                        // book list type, the category id, and a title that CategoryLookup
                        // resolves from the id and the tag's name.
                        intent.putExtra("bookListType", slidingTagCategoryLayout.selectedIndex);
                        intent.putExtra("category", tagCategory.getId());
                        intent.putExtra("ftitle", CategoryLookup.getInstance().getNameById(tagCategory.getId(), tagCategory.getName()));
                        slidingTagCategoryLayout.activity.startActivity(intent);
                        return;
                    }
                    i3++;
                }
                return;
            case 20:
                 Intent intent2 = new Intent();
                BuffetFragment buffetFragment = (BuffetFragment) obj;
                // It is started from the host activity rather than the fragment, so request code
                // 100 returns to the activity's onActivityResult; case 24 does the same from a
                // TabbedFragment.
                intent2.setClass(buffetFragment.getActivity(), SubscribeChannelActivity.class);
                buffetFragment.getActivity().startActivityForResult(intent2, 100);
                return;
            case 21:
                 BackgroundTask backgroundTask = (BackgroundTask) obj;
                Intent intent3 = new Intent(((ImageLoadRunnable) backgroundTask.getOwner()).fragment.context, ImageFullScreenActivity.class);
                // The image bytes go through the static PanoramaFragment.imageBytes rather than
                // the intent, and are set before ImageFullScreenActivity is started.
                PanoramaFragment.imageBytes = (byte[]) backgroundTask.getPayload();
                ((ImageLoadRunnable) backgroundTask.getOwner()).fragment.startActivity(intent3);
                return;
            case 22:
                 String obj2 = view.getTag().toString();
                HomeAdapter homeAdapter = (HomeAdapter) obj;
                Integer.parseInt(obj2);
                homeAdapter.host.getClass();
                throw null;
            case 23:
                 NewspaperFragment newspaperFragment = (NewspaperFragment) obj;
                int i4 = newspaperFragment.bookListType;
                // List types 1 and 3 open channel subscription from the host activity. Any other
                // type opens the shopping cart from the fragment itself, so that result goes to
                // the fragment.
                if (i4 == 1 || i4 == 3) {
                    Intent intent4 = new Intent();
                    intent4.setClass(newspaperFragment.activity, SubscribeChannelActivity.class);
                    newspaperFragment.getActivity().startActivityForResult(intent4, 100);
                    return;
                }
                newspaperFragment.startActivityForResult(new Intent().setClass(newspaperFragment.activity, ShoppingCartActivity.class), 100);
                return;
            case 24:
                 Intent intent5 = new Intent();
                TabbedFragment tabbedFragment = (TabbedFragment) obj;
                intent5.setClass(tabbedFragment.getActivity(), SubscribeChannelActivity.class);
                tabbedFragment.getActivity().startActivityForResult(intent5, 100);
                return;
            case 25:
                 ReadingProgressAdapter readingProgressAdapter = (ReadingProgressAdapter) obj;
                // The tapped view's tag holds its row position as text, e.g. "4" opens records
                // entry 4, and a tag that isn't a number throws NumberFormatException.
                int parseInt = Integer.parseInt(view.getTag().toString());
                LibraryReadingProgressDetail libraryReadingProgressDetail = (LibraryReadingProgressDetail) readingProgressAdapter.fragment.records.get(parseInt);
                // The host must be a MainActivity. Only the mode id and product id are passed, and
                // the other arguments are empty strings.
                ReadingProgressFragment readingProgressFragment = readingProgressAdapter.fragment;
                ((MainActivity) readingProgressFragment.getActivity()).openBookDetail(readingProgressFragment.modeId, "", libraryReadingProgressDetail.getProductId(), "", "");
                return;
            // Cases 26 and 27 dismiss the dialog held by the folder or dialog manager.
            case 26:
                 ((FolderManager) obj).dialog.dismiss();
                return;
            case 27:
                 ((DialogManager) obj).dialog.dismiss();
                return;
            case 28:
                 MediaListHolder mediaListHolder = (MediaListHolder) obj;
                Intent intent6 = new Intent("action_member_state_change");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                intent6.setPackage(mediaListHolder.host.context.getPackageName());
                mediaListHolder.host.context.sendBroadcast(intent6);
                return;
            default:
                 FacebookButtonBase facebookButtonBase = (FacebookButtonBase) obj;
                // Each step below runs under CrashShieldHandler. A throwable is handed to it for
                // the object involved, and then the tap ends or that step yields null.
                if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        Context context = facebookButtonBase.getContext();
                        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(facebookButtonBase)) {
                            try {
                                com.facebook.appevents.InternalAppEventsLogger eventLogger = new com.facebook.appevents.InternalAppEventsLogger(context, null);
                                String str = (String) getField(facebookButtonBase, FacebookButtonBase.class, "analyticsButtonTappedEventName");
                                // The tap event is logged only while automatic app-event logging
                                // is enabled in FacebookSdk.
                                if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                                    eventLogger.logEventImplicitly(str);
                                }
                            } catch (Throwable th2) {
                                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th2, facebookButtonBase);
                            }
                        }
                        View.OnClickListener internalListener;
                        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                            try {
                                internalListener = (View.OnClickListener) getField(facebookButtonBase, FacebookButtonBase.class, "internalOnClickListener");
                            } catch (Throwable th3) {
                                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th3, FacebookButtonBase.class);
                                internalListener = null;
                            }
                        } else {
                            internalListener = null;
                        }
                        // The internal listener wins when set. The external one is called only
                        // when there is no internal listener, and with neither the tap ends.
                        if (internalListener != null) {
                            if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                                try {
                                    // The field is read a second time for the call itself, under
                                    // its own crash guard.
                                    listener = (View.OnClickListener) getField(facebookButtonBase, FacebookButtonBase.class, "internalOnClickListener");
                                } catch (Throwable th4) {
                                    com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th4, FacebookButtonBase.class);
                                }
                            }
                            listener.onClick(view);
                        } else {
                            View.OnClickListener externalListener;
                            if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                                try {
                                    externalListener = (View.OnClickListener) getField(facebookButtonBase, FacebookButtonBase.class, "externalOnClickListener");
                                } catch (Throwable th5) {
                                    com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th5, FacebookButtonBase.class);
                                    externalListener = null;
                                }
                            } else {
                                externalListener = null;
                            }
                            if (externalListener != null) {
                                if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                                    try {
                                        listener = (View.OnClickListener) getField(facebookButtonBase, FacebookButtonBase.class, "externalOnClickListener");
                                    } catch (Throwable th6) {
                                        com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th6, FacebookButtonBase.class);
                                    }
                                }
                                listener.onClick(view);
                            }
                        }
                    } catch (Throwable th7) {
                        com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(th7, this);
                    }
                }
                return;
        }
    }

    // Kinds 9 and the default run the exoplayer and facebook views' own click code, which reads
    // fields those libraries keep private.
    private static Object getField(Object owner, Class<?> type, String name) {
        try {
            // getDeclaredField searches only the given class, so type must be the class that
            // declares the field, not a subclass of it.
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a name the class doesn't declare, becomes an
            // unchecked IllegalStateException thrown from the tap.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a private field with the same lookup rule as getField. A primitive field such as
     * isDisabled takes a boxed Boolean, which Field.set unwraps.
     */
    private static void setField(Object owner, Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
