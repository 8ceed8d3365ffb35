/*
 * Handles scrolling of the reading-progress list owned by ReadingProgressFragment. When scrolling
 * stops in mode 3, it drops cached product details far from the visible rows and restarts auto
 * scroll. On every scroll step it allows pull-to-refresh only at the very top. It also keeps a
 * sticky date title in step with the date headers, whose positions the owner keeps in
 * cachedRecords.
 */
package app.digest;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DebugUtils;

import com.caldenor.library.R;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.view.PubuGridLayoutManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ReadingListScrollListener extends RecyclerView.OnScrollListener {
    public final ReadingProgressFragment owner;

    public ReadingListScrollListener(ReadingProgressFragment readingProgressFragment) {
        this.owner = readingProgressFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; in any mode other than 3 nothing happens, not
        // even the auto scroll restart.
        if (i == 0) {
            if (this.owner.modeId != 3) {
                return;
            }
            // The result is stored in a LinearLayoutManager variable, so the grid manager must
            // extend it; any other layout manager throws ClassCastException.
            LinearLayoutManager layoutManager = (PubuGridLayoutManager) recyclerView.getLayoutManager();
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (this.owner.currentSession != null) {
                ArrayList records = this.owner.records;
                ConcurrentHashMap detailMap = this.owner.detailMap;
                detailMap.size();
                DebugUtils.applyDeviceWorkaround("test37485");
                if (records != null && records.size() != 0) {
                    // drop cached details of items well outside the visible range
                    for (int i4 = 0; i4 < firstVisible - 6; i4++) {
                        String str = "";
                        if (records.get(i4) instanceof QueryResultDetail) {
                            str = ((QueryResultDetail) records.get(i4)).getProductId();
                        }
                        if (records.get(i4) instanceof LibraryReadingProgressDetail) {
                            str = ((LibraryReadingProgressDetail) records.get(i4)).getProductId();
                        }
                        detailMap.remove(str);
                    }
                    for (int i5 = lastVisible + 7; i5 < records.size(); i5++) {
                        String str2 = "";
                        if (records.get(i5) instanceof QueryResultDetail) {
                            str2 = ((QueryResultDetail) records.get(i5)).getProductId();
                        }
                        if (records.get(i5) instanceof LibraryReadingProgressDetail) {
                            str2 = ((LibraryReadingProgressDetail) records.get(i5)).getProductId();
                        }
                        detailMap.remove(str2);
                    }
                    detailMap.size();
                    DebugUtils.applyDeviceWorkaround("test37485");
                }
            }
            // Reached on every idle state in mode 3, whether or not a session exists or any
            // details were removed.
            this.owner.startAutoScroll();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        LinearLayoutManager linearLayoutManager = this.owner.layoutManager;
        // Refresh is allowed only when item 0 is the first visible item and its view sits flush
        // with the top; any scroll away disables it.
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && this.owner.layoutManager.findViewByPosition(this.owner.layoutManager.findFirstVisibleItemPosition()).getTop() == 0) {
            this.owner.swipeRefresh.setEnabled(true);
        } else {
            this.owner.swipeRefresh.setEnabled(false);
        }
        // find the date header that is closest to the top
        int sectionPosition = Integer.MIN_VALUE;
        int minTop = Integer.MAX_VALUE;
        // Among the header positions whose views are currently laid out, keeps the one with the
        // smallest top, that is, the header highest on screen.
        for (int i3 = 0; i3 < this.owner.cachedRecords.size(); i3++) {
            if (this.owner.layoutManager.findViewByPosition((Integer) this.owner.cachedRecords.get(i3)) != null
                    && this.owner.layoutManager.findViewByPosition((Integer) this.owner.cachedRecords.get(i3)).getTop() < minTop) {
                minTop = this.owner.layoutManager.findViewByPosition((Integer) this.owner.cachedRecords.get(i3)).getTop();
                sectionPosition = (Integer) this.owner.cachedRecords.get(i3);
            }
        }
        // If no header view is laid out, sectionPosition is still Integer.MIN_VALUE, no view is
        // found, and the title is left as it is.
        if (this.owner.layoutManager.findViewByPosition(sectionPosition) == null) {
            return;
        }
        int top = this.owner.layoutManager.findViewByPosition(sectionPosition).getTop();
        int titleTop = this.owner.sectionTitleText.getTop();
        int titleBottom = this.owner.sectionTitleText.getTop() + this.owner.sectionTitleText.getLayoutParams().height;
        // When the header's top enters the title's band, the title is pushed up by the overlap.
        // Example: a title top of 0 and height of 40 give a band ending at 40, so a header top of
        // 30 shifts the title by -10.
        if (top > titleTop && top <= titleBottom) {
            float offset = -Math.abs(titleBottom - top);
            View titleView = this.owner.sectionTitleText;
            Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, offset, offset);
            translateAnimation.setFillAfter(true);
            // Zero duration with fillAfter applies the offset at once and keeps it after the
            // animation ends.
            translateAnimation.setDuration(0L);
            titleView.startAnimation(translateAnimation);
        } else {
            float f = 0;
            View titleView = this.owner.sectionTitleText;
            Animation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, f, f);
            translateAnimation2.setFillAfter(true);
            translateAnimation2.setDuration(0L);
            titleView.startAnimation(translateAnimation2);
            // The title text changes only when the chosen header is itself the first visible row,
            // so it shows that header's date.
            if (sectionPosition == this.owner.layoutManager.findFirstVisibleItemPosition()) {
                this.owner.sectionTitleText.setText(this.owner.getString(R.string.txt_reading_date)
                        + ((LibraryReadingProgressDetail) this.owner.records.get(sectionPosition)).getReadingDate());
            }
        }
    }
}
