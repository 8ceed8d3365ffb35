package androidx.appcompat.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.dialog.CheckoutDialog;
import app.digest.BuffetFragment;
import app.util2.AppUtils;

import com.caldenor.prisaria.UseCouponActivity;

/**
 * Global layout listener chosen by kind; target is what the kind works on.
 * Kind 7: target is a screen's root view; each layout pass records whether the soft keyboard is
 * open, taken as the visible frame being more than a quarter shorter than the root view.
 * Kind 8: target is the coupon screen, whose list and code entry fitted on screen; when the visible
 * height changes (the keyboard opens or closes) the list layout is worked out again for it.
 * Kind 12: target is the checkout dialog; the same for its coupon list, which is capped so that the
 * code entry under it stays on screen.
 * Kind 13: target is the buffet screen without a banner; its pages are kept right under the tabs,
 * as BannerPageListener places them under banner and tabs.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;
    public boolean keyboardOpen;
    public int lastVisibleBottom;

    public GlobalLayoutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 7: {
                View root = (View) target;
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int rootHeight = root.getRootView().getHeight();
                keyboardOpen = rootHeight - visible.bottom > rootHeight / 4;
                return;
            }
            case 8: {
                UseCouponActivity activity = (UseCouponActivity) target;
                Rect visible = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                // Adjusting the layout starts another layout pass; only a new height is handled.
                if (visible.bottom == lastVisibleBottom) {
                    return;
                }
                lastVisibleBottom = visible.bottom;
                int listHeight = AppUtils.measureListViewHeight(activity.couponAdapter, activity.couponListView);
                UseCouponActivity.adjustListLayout(activity, listHeight, activity.enterCodeLayout.getHeight(), visible.bottom);
                return;
            }
            case 12: {
                CheckoutDialog dialog = (CheckoutDialog) target;
                Rect visible = new Rect();
                dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                if (visible.bottom == lastVisibleBottom) {
                    return;
                }
                lastVisibleBottom = visible.bottom;
                int listHeight = AppUtils.measureListViewHeight(dialog.adapter, dialog.listView);
                int room = visible.height() - dialog.codeLayout.getHeight() - ((View) dialog.titleView.getParent()).getHeight();
                ViewGroup.LayoutParams params = dialog.listView.getLayoutParams();
                params.height = listHeight > room ? Math.max(room, 0) : ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.listView.setLayoutParams(params);
                return;
            }
            case 13: {
                BuffetFragment fragment = (BuffetFragment) target;
                fragment.viewPager2.setY(fragment.slidingTabs.getY() + fragment.slidingTabs.getHeight());
                return;
            }
            default:
        }
    }
}
