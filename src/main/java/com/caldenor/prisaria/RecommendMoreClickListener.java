/*
 * Click handler for the recommend-more list screen; its action depends on actionType. 0 closes the
 * screen, 1 returns to the root page, 2 opens the search screen and any other value opens the
 * shopping cart. Both launched screens use request code 100, so the activity's result handling
 * sees the same code for either screen.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class RecommendMoreClickListener implements View.OnClickListener {
    public final int actionType;
    public final ContentStoreRecommendMoreListActivity activity;

    public RecommendMoreClickListener(ContentStoreRecommendMoreListActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContentStoreRecommendMoreListActivity parentActivity = this.activity;
        switch (this.actionType) {
            case 0:
                parentActivity.finish();
                return;
            case 1:
                parentActivity.returnToRootPage();
                return;
            case 2:
                Intent intent = new Intent();
                intent.setClass(parentActivity.context, SearchActivity.class);
                intent.putExtra("bookListType", 2);
                intent.putExtra("channelId", "0");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((Activity) parentActivity.context).startActivityForResult(intent, 100);
                return;
            default:
                Intent cartIntent = new Intent();
                cartIntent.setClass(parentActivity.context, ShoppingCartActivity.class);
                ((Activity) parentActivity.context).startActivityForResult(cartIntent, 100);
                return;
        }
    }
}
