/*
 * Serves as a LiveData observer for three unrelated screens, with the kind code set at
 * construction choosing the target's type and how the emitted value is used. Kind 0 builds the
 * recommendation list of the more-list activity from an ArrayList. Kind 1 applies a playback speed
 * to the player control view. Any other kind turns a list of reading anchors into the table of
 * contents items. The target and the value are cast without checks, so each observer must be
 * registered with matching types.
 */
package com.caldenor.prisaria;

import android.content.Context;

import com.example.pubushow.CustomPlayerControlView;
import com.caldenor.view.PubuGridLayoutManager;

import app.home.RecommendAdapter;
import app.models.ReadAnchor;
import app.reader2.TocFragment;
import app.worker.ActionCallback;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ShowContentCallback implements Observer {
    public final int kind;
    public final Object target;

    public ShowContentCallback(Object task, int i1) {
        this.kind = i1;
        this.target = task;
    }

    @Override
    public final void onChanged(Object obj) {
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                // The emitted value must be an ArrayList, and this one list is shared by the
                // adapter and the result function below.
                ArrayList arrayList = (ArrayList) obj;
                int i = ContentStoreRecommendMoreListActivity.DEFAULT_CODE;
                ContentStoreRecommendMoreListActivity contentStoreRecommendMoreListActivity = (ContentStoreRecommendMoreListActivity) obj2;
                contentStoreRecommendMoreListActivity.getClass();
                // Two columns only on large screens in landscape
                int i2 = 1;
                if (MainApp.instance.isXLargeScreen) {
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. An extra-large screen
                    // in portrait, or any smaller screen, keeps one column.
                    if (contentStoreRecommendMoreListActivity.context.getResources().getConfiguration().orientation == 2) {
                        i2 = 2;
                    }
                } else {
                    i2 = 1;
                }
                Context context = contentStoreRecommendMoreListActivity.context;
                contentStoreRecommendMoreListActivity.rvRecommendList.setLayoutManager(new PubuGridLayoutManager(i2, context, ContentStoreRecommendMoreListActivity.class));
                FragmentManager supportFragmentManager = contentStoreRecommendMoreListActivity.getSupportFragmentManager();
                ActionCallback actionCallback = new ActionCallback(contentStoreRecommendMoreListActivity, 1);
                boolean z2 = contentStoreRecommendMoreListActivity.enabled;
                // A new adapter is built on every emission and replaces the previous one in the
                // view.
                RecommendAdapter recommendAdapter = new RecommendAdapter(z2, arrayList, supportFragmentManager, actionCallback);
                contentStoreRecommendMoreListActivity.recommendFeed = recommendAdapter;
                contentStoreRecommendMoreListActivity.rvRecommendList.setAdapter(recommendAdapter);
                RecommendAdapter recommendAdapter2 = contentStoreRecommendMoreListActivity.recommendFeed;
                // The result function receives the same list instance that the adapter shows.
                RecommendResultFunction recommendHelper = new RecommendResultFunction(contentStoreRecommendMoreListActivity, arrayList, 0);
                recommendAdapter2.getClass();
                // The store listener is set on the newly installed adapter, after it has been
                // attached to the view.
                recommendAdapter2.storeListener = recommendHelper;
                return;
            case 1:
                CustomPlayerControlView customPlayerControlView = (CustomPlayerControlView) obj2;
                try {
                    // The value is parsed from its string form. Unparseable text is only logged
                    // and the speed stays as it was. The player's speed is set only when the
                    // parsed value differs, so a repeated emission of the same speed changes
                    // nothing.
                    if (customPlayerControlView.currentSpeed != Float.parseFloat(obj.toString())) {
                        customPlayerControlView.currentSpeed = Float.parseFloat(obj.toString());
                        customPlayerControlView.player.setPlaybackSpeed(customPlayerControlView.currentSpeed);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            default:
                List list = (List) obj;
                ArrayList arrayList2 = new ArrayList();
                // Only each anchor's href is kept, in the same order, so an empty list gives empty
                // items.
                for (int i3 = 0; i3 < list.size(); i3++) {
                    arrayList2.add(((ReadAnchor) list.get(i3)).href);
                }
                TocFragment tocFragment = (TocFragment) obj2;
                tocFragment.items = arrayList2;
                RecyclerView.Adapter adapter = tocFragment.adapter;
                // When the fragment has no adapter yet, the items are still stored but nothing is
                // refreshed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
