/*
 * Handles taps on a recommendation section's arrow and subtitle area, reading the section and
 * fragment that onBindViewHolder stored in the holder at tap time. Action 0 opens the section's
 * full list; any other action picks a behavior from the section's page value. Nothing happens
 * while the holder has no fragment.
 */
package app.bridge;

import android.view.View;

import app.contentstore.callbacks.OrdinalMap;
import util.BitUtils;
import app.library.DispatchRunnable;
import app.recommend.ListState;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

public final class RecommendClickListener2 implements View.OnClickListener {
    public final RecommendViewHolder2 holder;
    public final int action;

    public RecommendClickListener2(RecommendViewHolder2 holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.action;
        RecommendViewHolder2 recommendViewHolder2 = this.holder;
        if (i == 0) {
            ContentStoreRecommendFragment fragment = recommendViewHolder2.fragment;
            if (fragment != null) {
                fragment.openRecommendList(recommendViewHolder2.section);
                return;
            }
            return;
        }
        ContentStoreRecommendFragment fragment2 = recommendViewHolder2.fragment;
        if (fragment2 != null) {
            ListState listState2 = recommendViewHolder2.section;
            if (listState2 != null) {
                // page is mapped to a case through BitUtils.ordinalOf and the OrdinalMap table.
                // Cases 1–4 show the fragment's dialog and run DispatchRunnable on a new thread,
                // only with a selection and an attached activity; cases 5–6 open search with a
                // non-empty filter; all other cases, including -1 for page 0, do nothing.
                int page = listState2.page;
                // A value of 0 has no mapped case
                int byOrdinal = page == 0 ? -1 : OrdinalMap.switchMap[BitUtils.ordinalOf(page)];
                if (byOrdinal == 1 || byOrdinal == 2 || byOrdinal == 3 || byOrdinal == 4) {
                    if (listState2.selected != null && fragment2.getActivity() != null) {
                        fragment2.cache.showDialog();
                        new Thread(new DispatchRunnable(25, listState2, fragment2)).start();
                    }
                } else {
                    if ((byOrdinal == 5 || byOrdinal == 6) && !listState2.filter.equals("")) {
                        fragment2.openSearch(listState2.filter);
                    }
                }
            }
        }
    }
}
