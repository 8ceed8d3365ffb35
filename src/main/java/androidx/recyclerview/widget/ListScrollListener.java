package androidx.recyclerview.widget;

import app.digest.NewspaperFragment;
import app.highlight.HighLightListFragment;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.prisaria.ActionDispatchRunnable;
import com.caldenor.prisaria.MainApp;

import java.util.Date;

/**
 * One scroll listener for several lists; kind names the owner: 1 EpubReaderPreviewActivity,
 * 2 HighLightListFragment, 3 ChannelListFragment, 4 DigestContentFragment, 5 HomeFragment,
 * 6 NewspaperFragment, 7 SearchBookcaseFragment, 8 BookcaseItemsModuleFragment. Kinds 1, 2, 4 and 6
 * act on scrolling; nothing of the other owners waits for it (their lists are loaded whole).
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public ListScrollListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 1: {
                // The EPUB preview's page strip came to rest: the page in full view becomes the
                // current page of the seek bar and page text, as turnPage sets it.
                EpubReaderPreviewActivity activity = (EpubReaderPreviewActivity) owner;
                int page = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page != RecyclerView.NO_POSITION) {
                    activity.updateProgress(activity.book.getPreviewWebviewCurrentChapterIndex() + 1, page, activity.book.getPreviewWebviewChapterPageCount());
                }
                return;
            }
            default:
                return;
        }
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
            case 4:
                // The digest article's tool bar slides away while the text scrolls on and comes back when it
                // scrolls back (toggleToolbar, which nothing else calls).
                if (dy != 0) {
                    app.digest.DigestContentFragment.toggleToolbar((app.digest.DigestContentFragment) owner, dy < 0);
                }
                return;
            case 6: {
                // The pinned date over the newspaper list shows the day of the row at the top, as
                // each row's own date block does (ReadingListScrollListener keeps its title so).
                NewspaperFragment fragment = (NewspaperFragment) owner;
                int first = fragment.layoutManager.findFirstVisibleItemPosition();
                int row = MainApp.instance.isXLargeScreen ? first : first / Math.max(fragment.itemsPerRow, 1);
                if (first == RecyclerView.NO_POSITION || row >= fragment.rows.size()) {
                    return;
                }
                for (QueryResultDetail detail : (QueryResultDetail[]) fragment.rows.get(row)) {
                    if (detail != null && detail.getPublishDate() != null) {
                        Date date = new Date(Long.parseLong(detail.getPublishDate()));
                        fragment.yearText.setText((date.getYear() + 1900) + "");
                        fragment.dateText.setText((date.getMonth() + 1) + "/" + date.getDate());
                        fragment.dayOfWeekText.setText(fragment.getStringByName("txtDayOfWeek" + date.getDay()));
                        return;
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
