/*
 * Keeps the search screen's tabs and its floating action button in step with a ViewPager. When a
 * page is selected, it records the index, shows the search count only on page 2, places the pager
 * under the count or the option row and refreshes the observed fragment. Both callbacks then
 * choose the button's icon, cart badge and visibility from bookListType, the current page, login
 * state and a valid session. On a scroll-state change the button is also hidden while the state is
 * 1. Whenever the button is shown, it is animated to full size and opacity and given a fresh
 * ScrollAwareFABBehavior bound to the cart badge.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.RelativeLayout;

import app.util.CartCipherHolder;
import com.support.floatactionbutton.ScrollAwareFABBehavior;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.text.StringFormatter;
import androidx.viewpager.widget.ViewPager;
import app.bookdetail.ui.StyleUtils;
import app.support.PermissionChecker;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;

public final class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SearchActivity searchActivity;

    public SearchPageChangeListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    /**
     * Intermediate scroll offsets are not needed here; only page selection and scroll-state
     * changes adjust the button.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int newPosition) {
        SearchActivity sa = this.searchActivity;

        // Stored before the null checks, so the index is kept even when the views below are
        // missing.
        sa.initialPage = newPosition;
        // If any of the three views is missing, the count and layout step is skipped, but the rest
        // of the method still runs.
        if (sa.searchCountText != null && sa.optionLayout != null
                && sa.viewPager != null) {
            boolean showCount = newPosition == 2;
            sa.searchCountText.setVisibility(showCount ? android.view.View.VISIBLE : android.view.View.GONE);
            // Both branches set the same rule verb, so each call replaces the anchor left by the
            // previous selection. Page 2 anchors the pager to the count text; other pages anchor
            // it to the option row.
            if (sa.viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                if (newPosition != 2) {
                    ((RelativeLayout.LayoutParams) sa.viewPager.getLayoutParams()).addRule(3, R.id.rlOption);
                } else {
                    ((RelativeLayout.LayoutParams) sa.viewPager.getLayoutParams()).addRule(3, R.id.tv_search_count);
                }
            }
        }

        sa.observeCurrentFragment();

        // Types 0, 2 and 20 on the first page count as the shopping tab. The check reads the
        // pager's current item rather than newPosition.
        boolean isMainTab = (sa.bookListType == 0 || sa.bookListType == 2 || sa.bookListType == 20)
                && sa.viewPager.getCurrentItem() == 0;

        if (isMainTab) {
            sa.floatingButton.setImageResource(R.drawable.btn_shoppingcart);
            // This branch only ever makes the badge visible and never hides it, so the badge keeps
            // its previous visibility when the conditions fail. Example: a logged-in user with
            // three cart items and a nonzero status sees "3".
            if (sa.isLoggedIn && CartCipherHolder.getInstance().getCartItems() != null &&
                    StringFormatter.getStatus() != 0) {
                sa.cartBadge.setVisibility(View.VISIBLE);
                sa.cartBadge.setText(String.valueOf(CartCipherHolder.getInstance().getCartItems().size()));
            }

            boolean paid = MainApp.hasValidSession();
            if (paid && sa.isLoggedIn) {
                sa.floatingButton.setVisibility(View.VISIBLE);
                ViewPropertyAnimatorCompat anim = ViewCompat.animate(sa.floatingButton);
                anim.scaleX(1.0F);
                anim.scaleY(1.0F);
                anim.alpha(1.0F);
                anim.setInterpolator(app.digest.BaseFragment.sharedState);
                anim.withLayer();
                anim.setListener(null);
                anim.start();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sa.floatingButton.getLayoutParams();
                // The previous behaviour is released before a new one bound to the cart badge
                // replaces it.
                if (params.getBehavior() != null) {
                    ((ScrollAwareFABBehavior) params.getBehavior()).release();
                }
                params.setBehavior(new ScrollAwareFABBehavior(sa.cartBadge));
                sa.floatingButton.setLayoutParams(params);
            } else {
                sa.floatingButton.setVisibility(View.GONE);
            }
        } else if (sa.bookListType == 8) {
            sa.floatingButton.setImageResource(R.drawable.btn_librarylist);
            sa.cartBadge.setVisibility(View.GONE);
        } else if (newPosition != 2) {
            StyleUtils.setCartIcon(sa.floatingButton, sa.bookListType);
            sa.cartBadge.setVisibility(View.GONE);
            // The animation and behaviour below run even when the user is logged out; in that case
            // the button keeps its previous visibility.
            if (sa.isLoggedIn) {
                sa.floatingButton.setVisibility(View.VISIBLE);
            }
            ViewPropertyAnimatorCompat anim = ViewCompat.animate(sa.floatingButton);
            anim.scaleX(1.0F);
            anim.scaleY(1.0F);
            anim.alpha(1.0F);
            anim.setInterpolator(app.digest.BaseFragment.sharedState);
            anim.withLayer();
            anim.setListener(null);
            anim.start();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sa.floatingButton.getLayoutParams();
            if (params.getBehavior() != null) {
                ((ScrollAwareFABBehavior) params.getBehavior()).release();
            }
            params.setBehavior(new ScrollAwareFABBehavior(sa.cartBadge));
            sa.floatingButton.setLayoutParams(params);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Repeats the selection logic for the current page on each scroll-state change, and also
        // hides the button while the state is 1.
        SearchActivity sa = this.searchActivity;

        boolean isMainTab = (sa.bookListType == 0 || sa.bookListType == 2 || sa.bookListType == 20)
                && sa.viewPager.getCurrentItem() == 0;
        if (isMainTab) {
            sa.floatingButton.setImageResource(R.drawable.btn_shoppingcart);
            if (sa.isLoggedIn && CartCipherHolder.getInstance().getCartItems() != null &&
                    StringFormatter.getStatus() != 0) {
                sa.cartBadge.setVisibility(View.VISIBLE);
                sa.cartBadge.setText("" + CartCipherHolder.getInstance().getCartItems().size());
            }

            if (MainApp.hasValidSession() && sa.isLoggedIn) {
                // State 1 hides the button; any other state brings it back with the full
                // animation.
                if (state == 1) {
                    sa.floatingButton.setVisibility(View.GONE);
                } else {
                    sa.floatingButton.setVisibility(View.VISIBLE);
                    ViewPropertyAnimatorCompat anim = ViewCompat.animate(sa.floatingButton);
                    anim.scaleX(1.0F);
                    anim.scaleY(1.0F);
                    anim.alpha(1.0F);
                    anim.setInterpolator(app.digest.BaseFragment.sharedState);
                    anim.withLayer();
                    anim.setListener(null);
                    anim.start();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sa.floatingButton.getLayoutParams();
                    if (params.getBehavior() != null) {
                        ((ScrollAwareFABBehavior) params.getBehavior()).release();
                    }
                    params.setBehavior(new ScrollAwareFABBehavior(sa.cartBadge));
                    sa.floatingButton.setLayoutParams(params);
                }
            } else {
                sa.floatingButton.setVisibility(View.GONE);
            }
        } else {
            if (sa.bookListType == 8) {
                sa.floatingButton.setImageResource(R.drawable.btn_librarylist);
                sa.cartBadge.setVisibility(View.GONE);
            } else {
                StyleUtils.setCartIcon(sa.floatingButton, sa.bookListType);
                sa.cartBadge.setVisibility(View.GONE);

                // For types other than 8, state 1 and page 2 both hide the button.
                if (state != 1) {
                    if (sa.viewPager.getCurrentItem() == 2) {
                        sa.floatingButton.setVisibility(View.GONE);
                        return;
                    }

                    String channelId = sa.channelId;
                    // && binds tighter than ||, so the button is hidden when a channel other than
                    // "0" is set and valid, or when page 1 is showing and channel "1" is valid.
                    // Example: channelId "0" on page 0 makes both parts false, so showButton is
                    // true.
                    boolean showButton = !(channelId != null && !channelId.isEmpty() && !sa.channelId.equals("0")
                            && PermissionChecker.isChannelValid(sa.channelId)
                            || sa.viewPager.getCurrentItem() == 1 && PermissionChecker.isChannelValid("1"));

                    if (showButton) {
                        if (sa.isLoggedIn) {
                            sa.floatingButton.setVisibility(View.VISIBLE);
                        }
                        ViewPropertyAnimatorCompat anim = ViewCompat.animate(sa.floatingButton);
                        anim.scaleX(1.0F);
                        anim.scaleY(1.0F);
                        anim.alpha(1.0F);
                        anim.setInterpolator(app.digest.BaseFragment.sharedState);
                        anim.withLayer();
                        anim.setListener(null);
                        anim.start();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sa.floatingButton.getLayoutParams();
                        if (params.getBehavior() != null) {
                            ((ScrollAwareFABBehavior) params.getBehavior()).release();
                        }
                        params.setBehavior(new ScrollAwareFABBehavior(sa.cartBadge));
                        sa.floatingButton.setLayoutParams(params);
                    } else {
                        sa.floatingButton.setVisibility(View.GONE);
                    }
                } else {
                    sa.floatingButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
