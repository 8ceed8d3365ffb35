package androidx.recyclerview.widget;

import app.highlight.HighLightListFragment;

import com.caldenor.prisaria.ActionDispatchRunnable;

/**
 * One scroll listener for several lists; kind names the owner: 1 EpubReaderPreviewActivity,
 * 2 HighLightListFragment, 3 ChannelListFragment, 4 DigestContentFragment, 5 HomeFragment,
 * 6 NewspaperFragment, 7 SearchBookcaseFragment, 8 BookcaseItemsModuleFragment. Only kind 2 acts
 * on scrolling; the other lists do nothing extra while they scroll.
 */
public final class c0_2 extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public c0_2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 2: {
                // At the end of the highlight list, with more to come and no load running, the
                // next page is loaded on a new thread.
                HighLightListFragment fragment = (HighLightListFragment) owner;
                if (!recyclerView.canScrollVertically(1) && fragment.hasMore && !fragment.loaded) {
                    fragment.loaded = true;
                    new Thread(new ActionDispatchRunnable(fragment, fragment.page + 1, 7)).start();
                }
                return;
            }
            default:
                return;
        }
    }
}
