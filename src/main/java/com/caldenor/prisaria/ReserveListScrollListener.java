/*
 * On each scroll of the reservation list, enables pull-to-refresh only when the list sits at its
 * very top, and keeps a sticky section title in step with the section headers whose positions are
 * listed in reserveItems. The header nearest the top pushes the title upward as it arrives beneath
 * it. When that header is also the first visible item, the title text becomes the reservation date
 * from reserves at that position.
 */
package com.caldenor.prisaria;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.network.beans.sub.ElementDetail;

public final class ReserveListScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    public final ReserveListActivity activity;

    public ReserveListScrollListener(ReserveListActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ReserveListActivity activity = this.activity;
        // Pull-to-refresh is enabled only when findFirstVisibleItemPosition() gives 0 and the view for that position has top
        // 0.
        if (activity.layoutManager.findFirstVisibleItemPosition() == 0 && activity.layoutManager.findViewByPosition(activity.layoutManager.findFirstVisibleItemPosition()).getTop() == 0) {
            activity.swipeLayout.setEnabled(true);
        } else {
            activity.swipeLayout.setEnabled(false);
        }
        // find the section header closest to the top of the list
        int top = 0;
        // minTop starts far beyond any real pixel offset, so the first laid-out header always wins
        // the comparison; if no header is laid out, top stays 0 and position 0 is used below.
        int minTop = 99999999;
        for (int index = 0; index < activity.reserveItems.size(); index++) {
            if (activity.layoutManager.findViewByPosition(activity.reserveItems.get(index).intValue()) != null && activity.layoutManager.findViewByPosition(activity.reserveItems.get(index).intValue()).getTop() < minTop) {
                minTop = activity.layoutManager.findViewByPosition(activity.reserveItems.get(index).intValue()).getTop();
                top = activity.reserveItems.get(index).intValue();
            }
        }
        // With no view at the chosen position, the method returns and the title keeps whatever
        // offset the last scroll gave it.
        if (activity.layoutManager.findViewByPosition(top) == null) {
            return;
        }
        int top2 = activity.layoutManager.findViewByPosition(top).getTop();
        int top3 = activity.sectionTitleText.getTop();
        int top4 = activity.sectionTitleText.getTop() + activity.sectionTitleText.getLayoutParams().height;
        // Example: the title spans tops 0 to 48 and a header sits at top 30, which lies in (0,
        // 48], so the title is shifted up by 48 - 30 = 18 pixels, as if the header were pushing
        // it.
        if (top2 > top3 && top2 <= top4) {
            Animation animation = new TranslateAnimation(0.0f, 0.0f, -Math.abs(top4 - top2), -Math.abs(top4 - top2));
            animation.setFillAfter(true);
            // Zero duration together with fill-after applies the offset at once and holds it until
            // the next scroll replaces the animation.
            animation.setDuration(0L);
            activity.sectionTitleText.startAnimation(animation);
            return;
        }
        Animation animation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
        animation2.setFillAfter(true);
        animation2.setDuration(0L);
        activity.sectionTitleText.startAnimation(animation2);
        // The title text changes only when the header with the smallest top is at findFirstVisibleItemPosition()'s position;
        // reserves must have an element at that index.
        if (top != activity.layoutManager.findFirstVisibleItemPosition()) {
            return;
        }
        ReserveListActivity activity2 = this.activity;
        activity2.sectionTitleText.setText(activity2.getString(R.string.txt_bookdetail_reservation_time) + ((ElementDetail) activity2.reserves.get(top)).getReservation().getReservationDate());
    }
}
