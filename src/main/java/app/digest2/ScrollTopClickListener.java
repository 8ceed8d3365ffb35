/*
 * Click listener for DigestArticleFragment whose action picks the behavior. Action 0 does a plain
 * refresh; any other value scrolls the list to the top and starts a refresh with the
 * pull-to-refresh spinner shown.
 */
package app.digest2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollTopClickListener implements View.OnClickListener {
    public final int action;
    public final DigestArticleFragment owner;

    public ScrollTopClickListener(DigestArticleFragment digestArticleFragment, int action) {
        this.action = action;
        this.owner = digestArticleFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                DigestArticleFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.refreshArticles();
                return;
            }
            default: {
                DigestArticleFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The scroll happens even when a refresh is already running; only the refresh
                // itself is skipped.
                owner.getRecyclerView().scrollToPosition(0);
                // Only start a refresh when one is not already running.
                if (!owner.getSwipeRefreshLayout().isRefreshing()) {
                    owner.getSwipeRefreshLayout().setRefreshing(true);
                    owner.refreshArticles();
                    // The list reloads and the new-articles hint slides out after the spinner is shown.
                    owner.showNewArticleHint(false);
                }
                return;
            }
        }
    }
}
