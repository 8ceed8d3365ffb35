/*
 * Click listener for DailyRecommendFragment whose mode picks the action: mode 0 reloads the
 * fragment, and any other mode opens ShoppingCartActivity for a result.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.ShoppingCartActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final DailyRecommendFragment fragment;

    public ClickHandler(DailyRecommendFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DailyRecommendFragment fragment = this.fragment;
        switch(this.mode) {
            case 0:
                {
                    int defaultMode = DailyRecommendFragment.DEFAULT_MODE;
                    // The check only guards against a null fragment; reading DEFAULT_MODE
                    // beforehand has no effect on the action.
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    fragment.reload();
                    return;
                }
            default:
                {
                    int defaultMode = DailyRecommendFragment.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Request code 100 is the value the fragment's onActivityResult receives when
                    // the cart screen returns.
                    fragment.startActivityForResult((new Intent()).setClass(fragment.context, ShoppingCartActivity.class), 100);
                    return;
                }
        }
    }
}
