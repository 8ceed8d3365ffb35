/*
 * Pushes a loaded list of point history entries into OwnPTStoreAdapter and updates
 * OwnPTStoreActivity's empty message to match. The first constructor builds kind 0, which passes 0
 * to updateRedeemItems and uses the no-gain-history text. The second builds kind 1, which also
 * hides the loading bar, passes 1 and uses the no-redeem-history text. The list is held in a
 * shared ObjectRef, so its contents are read when the task runs, not when it is built.
 */
package com.caldenor.prisaria;

import java.util.ArrayList;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class OwnPTHistoryTask implements Runnable {
    public final int kind;
    public final OwnPTStoreActivity activity;
    public final OwnPTStoreAdapter adapter;
    public final ObjectRef viewList;

    /**
     * Argument order tells the two constructors apart: adapter first gives kind 0, activity first
     * gives kind 1.
     */
    public OwnPTHistoryTask(OwnPTStoreAdapter ownPTStoreAdapter, ObjectRef objectRef, OwnPTStoreActivity ownPTStoreActivity) {
        this.kind = 0;
        this.adapter = ownPTStoreAdapter;
        this.viewList = objectRef;
        this.activity = ownPTStoreActivity;
    }

    public OwnPTHistoryTask(OwnPTStoreActivity ownPTStoreActivity, OwnPTStoreAdapter ownPTStoreAdapter, ObjectRef objectRef) {
        this.kind = 1;
        this.activity = ownPTStoreActivity;
        this.adapter = ownPTStoreAdapter;
        this.viewList = objectRef;
    }

    @Override // java.lang.Runnable
    public void run() {
        ObjectRef objectRef = this.viewList;
        OwnPTStoreAdapter ownPTStoreAdapter = this.adapter;
        OwnPTStoreActivity ownPTStoreActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = OwnPTStoreActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(ownPTStoreAdapter, "$mMyAdapter");
                Intrinsics.checkNotNullParameter(objectRef, "$viewList");
                Intrinsics.checkNotNullParameter(ownPTStoreActivity, "this$0");
                // element must be an ArrayList; any other type fails this cast with a
                // ClassCastException.
                ownPTStoreAdapter.updateRedeemItems(0, (ArrayList) objectRef.element);
                // The empty message is visible only when the list has no entries, but its text is
                // set in both cases, so the right wording is in place whenever it shows.
                ownPTStoreActivity.getEmptyMsgView().setVisibility(((ArrayList) objectRef.element).isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                ownPTStoreActivity.getEmptyMsgView().setText(ownPTStoreActivity.getString(R.string.pt_noGainHistory));
                return;
            default:
                i = OwnPTStoreActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(ownPTStoreActivity, "this$0");
                Intrinsics.checkNotNullParameter(ownPTStoreAdapter, "$mMyAdapter");
                Intrinsics.checkNotNullParameter(objectRef, "$viewList");
                ownPTStoreActivity.getLoadingProgressBar().setVisibility(View.GONE);
                ownPTStoreAdapter.updateRedeemItems(1, (ArrayList) objectRef.element);
                ownPTStoreActivity.getEmptyMsgView().setVisibility(((ArrayList) objectRef.element).isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                ownPTStoreActivity.getEmptyMsgView().setText(ownPTStoreActivity.getString(R.string.pt_noRedeemHistory));
                return;
        }
    }
}
