/*
 * Single radio-group listener class shared by several screens: the kind chosen at construction
 * picks which handler runs and how the stored target is cast. The ad branch stores the user's
 * choice in a per-user preference file, reports it to analytics and fires the view's optional
 * callback. The page-layout branch switches a preview activity between single, hybrid and double
 * pages, reporting the mode and applying the new style against the previous one.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.widget.RadioGroup;

import app.account2.LoginManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.base.contracts.PagePreviewController;
import holders.LoadingItemViewHolder;
import paging.PageType;
import app.support.AnalyticsTracker;
import app.quadero.toolbar.DoublePagesListener;

import com.caldenor.library.R;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.quadero.view.QuadeRoSettingView;
import com.caldenor.view.ReaderAdxView;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    /**
     * The target's type must match kind, otherwise the cast in onCheckedChanged throws
     * ClassCastException.
     */
    public RadioCheckedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Object objectBG = this.target;
        // kind 0 goes to SortOptionsBottomSheet, 1 to ViewModeDialog and 2 to ReaderAdxView. Any
        // other value is treated as a QuadeRoSettingView.
        switch (this.kind) {
            case 0:
                SortOptionsBottomSheet.onSortChecked((SortOptionsBottomSheet) objectBG, group, checkedId);
                return;
            case 1:
                ViewModeDialog.onModeChecked((ViewModeDialog) objectBG, group, checkedId);
                return;
            case 2:
                int i = ReaderAdxView.DEFAULT_READER_TYPE;
                ReaderAdxView readerAdxView = (ReaderAdxView) objectBG;
                // These Kotlin checks throw, naming the parameter, when the value is null.
                Intrinsics.checkNotNullParameter(readerAdxView, "this$0");
                Intrinsics.checkNotNullParameter(group, "group");
                // Only the close and open buttons are handled; any other checked id changes
                // nothing.
                if (checkedId == R.id.rb_adx_close) {
                    // The tracked flag is false for close and true for open, sent with the view's
                    // reader type.
                    AnalyticsTracker.getInstance().trackAdDisplay(readerAdxView.getContext(), readerAdxView.mReaderType, false);
                    Context contextInvoke = readerAdxView.getContext();
                    Intrinsics.checkNotNullExpressionValue(contextInvoke, "context");
                    // The preference file is per user: a user id of 42 gives the file name
                    // pubu_user_ad_pref42, so each account keeps its own ad setting.
                    String userId = LoginManager.getInstance().userState.userId;
                    Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userState.userId");
                    Context applicationContext = contextInvoke.getApplicationContext();
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    applicationContext.getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE).edit().putBoolean("is_user_ad_on", false).apply();
                    // The close callback is optional and skipped when unset.
                    Function0 voidCallback = readerAdxView.mCloseADClickCallBack;
                    if (voidCallback != null) {
                        voidCallback.invoke();
                    }
                } else if (checkedId == R.id.rb_adx_open) {
                    AnalyticsTracker.getInstance().trackAdDisplay(readerAdxView.getContext(), readerAdxView.mReaderType, true);
                    Context contextInvoke2 = readerAdxView.getContext();
                    Intrinsics.checkNotNullExpressionValue(contextInvoke2, "context");
                    String userId2 = LoginManager.getInstance().userState.userId;
                    Intrinsics.checkNotNullExpressionValue(userId2, "getInstance().userState.userId");
                    Context applicationContext2 = contextInvoke2.getApplicationContext();
                    applicationContext2.getSharedPreferences("pubu_user_ad_pref".concat(userId2), Context.MODE_PRIVATE).edit().putBoolean("is_user_ad_on", true).apply();
                    // Unlike closing, opening also calls updateUserAdFlag with the same user,
                    // after the preference has been set to true.
                    Context contextInvoke3 = readerAdxView.getContext();
                    Intrinsics.checkNotNullExpressionValue(contextInvoke3, "context");
                    String userId3 = LoginManager.getInstance().userState.userId;
                    Intrinsics.checkNotNullExpressionValue(userId3, "getInstance().userState.userId");
                    LoadingItemViewHolder.updateUserAdFlag(contextInvoke3, userId3);
                    Function0 voidCallback2 = readerAdxView.mOpenADClickCallBack;
                    if (voidCallback2 != null) {
                        voidCallback2.invoke();
                    }
                }
                return;
            default:
                int i2 = QuadeRoSettingView.DEFAULT_FLAG;
                QuadeRoSettingView quadeRoSettingView = (QuadeRoSettingView) objectBG;
                DoublePagesListener doublePagesListener = quadeRoSettingView.listener;
                // Nothing happens without a listener or while fromUser is false.
                if (doublePagesListener != null && quadeRoSettingView.fromUser) {
                    if (checkedId == R.id.rb_single) {
                        // The listener is assumed to be a QuadeRoPreviewActivity. Any other
                        // DoublePagesListener implementation throws ClassCastException here.
                        QuadeRoPreviewActivity quadeRoPreviewActivity = (QuadeRoPreviewActivity) doublePagesListener;
                        PagePreviewController pagePreviewController = quadeRoPreviewActivity.previewController;
                        QuadeRoPreviewActivity quadeRoPreviewActivity2 = quadeRoPreviewActivity.previewActivity;
                        PageType pageType = PageType.SINGLE;
                        pagePreviewController.trackPageMode(quadeRoPreviewActivity2, pageType);
                        // The previous style is passed before the field is overwritten; assigning
                        // first would hand applyPageStyle the new type twice.
                        quadeRoPreviewActivity.applyPageStyle(pageType, quadeRoPreviewActivity.pageStyle);
                        quadeRoPreviewActivity.pageStyle = pageType;
                    }
                    // The three id checks are independent ifs, each repeating the same steps with
                    // its own page type.
                    if (checkedId == R.id.rb_hybrid) {
                        DoublePagesListener doublePagesListener2 = quadeRoSettingView.listener;
                        // The listener field is read again and asserted non-null before casting,
                        // with the same cast assumption as for the single button.
                        Intrinsics.checkNotNull(doublePagesListener2);
                        QuadeRoPreviewActivity quadeRoPreviewActivity3 = (QuadeRoPreviewActivity) doublePagesListener2;
                        PagePreviewController pagePreviewController2 = quadeRoPreviewActivity3.previewController;
                        QuadeRoPreviewActivity quadeRoPreviewActivity4 = quadeRoPreviewActivity3.previewActivity;
                        PageType pageType2 = PageType.SINGLEFIRST_DOUBLE;
                        pagePreviewController2.trackPageMode(quadeRoPreviewActivity4, pageType2);
                        quadeRoPreviewActivity3.applyPageStyle(pageType2, quadeRoPreviewActivity3.pageStyle);
                        quadeRoPreviewActivity3.pageStyle = pageType2;
                    }
                    if (checkedId == R.id.rb_double) {
                        DoublePagesListener doublePagesListener3 = quadeRoSettingView.listener;
                        Intrinsics.checkNotNull(doublePagesListener3);
                        QuadeRoPreviewActivity quadeRoPreviewActivity5 = (QuadeRoPreviewActivity) doublePagesListener3;
                        PagePreviewController pagePreviewController3 = quadeRoPreviewActivity5.previewController;
                        QuadeRoPreviewActivity quadeRoPreviewActivity6 = quadeRoPreviewActivity5.previewActivity;
                        PageType pageType3 = PageType.DOUBLE;
                        pagePreviewController3.trackPageMode(quadeRoPreviewActivity6, pageType3);
                        quadeRoPreviewActivity5.applyPageStyle(pageType3, quadeRoPreviewActivity5.pageStyle);
                        quadeRoPreviewActivity5.pageStyle = pageType3;
                    }
                }
                return;
        }
    }
}
