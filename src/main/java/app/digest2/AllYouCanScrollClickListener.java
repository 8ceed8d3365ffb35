/*
 * One click listener shared by several views of AllYouCanScrollFragment, with action choosing the
 * behavior. Action 0 starts a search for the fragment's screen on BaseFragment.channelId, 1 hides
 * the unconnected layout, 2 hides the tooltip, and any other value hides the tooltip and stores
 * the user's agreement.
 */
package app.digest2;

import android.content.Context;
import android.view.View;

import app.digest.BaseFragment;

import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AllYouCanScrollClickListener implements View.OnClickListener {
    public final int action;
    public final AllYouCanScrollFragment fragment;

    public AllYouCanScrollClickListener(AllYouCanScrollFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AllYouCanScrollFragment fragment = this.fragment;
        switch (this.action) {
            case 0: {
                int defaultPageIndex = AllYouCanScrollFragment.DEFAULT_PAGE_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // channelId is a static field of BaseFragment, shared across fragments rather than
                // read from this instance.
                String channelId = BaseFragment.channelId;
                fragment.startSearch(fragment.getScreenId(), channelId);
                return;
            }
            case 1: {
                int defaultPageIndex = AllYouCanScrollFragment.DEFAULT_PAGE_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View unconnectLayout = fragment.unconnectLayout;
                // unconnectLayout must be set before this click arrives, or checkNotNull throws.
                Intrinsics.checkNotNull(unconnectLayout);
                unconnectLayout.setVisibility(View.GONE);
                return;
            }
            case 2: {
                int defaultPageIndex = AllYouCanScrollFragment.DEFAULT_PAGE_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.hideTooltip();
                return;
            }
            default: {
                int defaultPageIndex = AllYouCanScrollFragment.DEFAULT_PAGE_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.hideTooltip();
                // The flag is saved only while the fragment is attached to a context. When it is
                // detached, the tooltip is still hidden but "digest_agreed" stays unset.
                if (fragment.getContext() != null) {
                    Context context = fragment.getContext();
                    Intrinsics.checkNotNull(context);
                    context.getSharedPreferences("tooltips", Context.MODE_PRIVATE).edit().putBoolean("digest_agreed", true).apply();
                }
                return;
            }
        }
    }
}
