/*
 * A Kotlin no-argument callback whose kind, fixed at construction, picks one action on a
 * SearchBookcaseFragment. Kind 0 calls startAction with the fragment's context, and kind 1 drops
 * bookcaseData. Any other kind leaves edit mode and clears the stored state. Every kind returns
 * Unit.
 */
package app.digest;

import android.app.Dialog;
import android.content.Context;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import java.util.HashMap;

public final class ResetLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SearchBookcaseFragment fragment;

    public ResetLambda(final SearchBookcaseFragment fragment, int i) {
        super(0);
        kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                SearchBookcaseFragment owner = fragment;
                Context context = owner.getContext();
                // checkNotNull throws if the fragment is no longer attached to a context.
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                owner.startAction(context);
                break;
            }
            case 1: {
                fragment.bookcaseData = null;
                break;
            }
            default: {
                SearchBookcaseFragment owner = fragment;
                MyContentItemsAdapter bookcaseAdapter;
                // Each adapter call rechecks the field. The list is refreshed only after the
                // download states, the animation map and the download type cache are cleared.
                if ((bookcaseAdapter = owner.adapter) != null) {
                    bookcaseAdapter.clearDownloadStates();
                }

                if ((bookcaseAdapter = owner.adapter) != null) {
                    bookcaseAdapter.clearAnimatedMap();
                }

                if ((bookcaseAdapter = owner.adapter) != null) {
                    bookcaseAdapter.clearDownloadTypeCache();
                }

                androidx.recyclerview.widget.RecyclerView.Adapter listAdapter;
                if ((listAdapter = owner.adapter) != null) {
                    listAdapter.notifyDataSetChanged();
                }

                owner.touchListener.dismissDialog();
                owner.cancelEdit();
                Dialog dialog = owner.dialog;
                // dialog must be set before this runs; otherwise checkNotNull throws a
                // NullPointerException before the cache is cleared.
                kotlin.jvm.internal.Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                HashMap cache;
                if ((cache = owner.cache).size() != 0) {
                    cache.clear();
                }
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
