/*
 * One-argument Kotlin callback whose behaviour depends on type. Type 0 receives a Boolean
 * add-to-cart result for a row of the recommendation list. On true it swaps that row's buttons if
 * the row is on screen and refreshes the cart badge. Any other type posts a BackgroundTaskRunner
 * with code 8, wrapping this callback, to a login activity's UI thread and returns Unit.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class RecommendCartCallback implements Function1 {

    public final int type;
    /**
     * Cast per type: for type 0, target is a RecommendResultFunction and extra is the Integer row
     * position; for any other type, target is a PubuLoginActivity.
     */
    public final Object target;
    public final Object extra;
    
    public RecommendCartCallback(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override  // functions.Function1
    public final Object invoke(Object value) {
        switch(this.type) {
            case 0:
                if(((Boolean)value).booleanValue()) {
                    RecommendResultFunction resultFunction = (RecommendResultFunction)this.target;
                    ContentStoreRecommendMoreListActivity recommendActivity = (ContentStoreRecommendMoreListActivity)resultFunction.activity;
                    int position = (int)(((Integer)this.extra));
                    // findViewByPosition returns null for rows that are off screen; those rows
                    // keep their buttons, but the badge below is still updated.
                    View itemView = recommendActivity.rvRecommendList.getLayoutManager().findViewByPosition(position);
                    if(itemView != null) {
                        // Swap the add-to-cart button for the already-in-cart one
                        View addButton = (Button)itemView.findViewById(R.id.btnAddToShoppingCart);
                        if(addButton != null) {
                            addButton.setVisibility(View.GONE);
                        }
                        View inCartButton = (Button)itemView.findViewById(R.id.btnAlreadyInCart);
                        if(inCartButton != null) {
                            inCartButton.setVisibility(View.VISIBLE);
                        }
                    }
                    ((ContentStoreRecommendMoreListActivity)resultFunction.activity).updateFabBadge();
                }
                // Type 0 returns null, while the other branch returns Unit.INSTANCE.
                return null;
            default:
                ArrayList list = (ArrayList)value;
                Runnable runnable = new BackgroundTaskRunner(this, 8);
                ((PubuLoginActivity)this.target).runOnUiThread(runnable);
                return Unit.INSTANCE;
        }
    }
}
