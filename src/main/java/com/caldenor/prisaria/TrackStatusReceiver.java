/*
 * Keeps the track detail screen in step with two broadcasts. A member state change refreshes the
 * tab pager. A track status change for this same publisher updates the tracked flag, icon and
 * label.
 */
package com.caldenor.prisaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TrackStatusReceiver extends BroadcastReceiver {
    public final TrackDetailActivity activity;

    public TrackStatusReceiver(TrackDetailActivity trackDetailActivity) {
        this.activity = trackDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_member_state_change")) {
            // The adapter can still be null if the broadcast arrives before the pager is set up,
            // and in that case nothing is refreshed.
            if (this.activity.tabPagerAdapter != null) {
                this.activity.tabPagerAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // Both the ownerId and publisher extras must equal this screen's values. A broadcast for
        // another publisher, or one missing either extra, is ignored.
        if (action.equals("action_track_status_change") && this.activity.publisherId.equals(intent.getStringExtra("ownerId")) && this.activity.publisherName.equals(intent.getStringExtra("publisher"))) {
            // A missing "tracked" extra reads as false, so the screen falls back to the unfollowed
            // icon and the follow label.
            this.activity.tracked = intent.getBooleanExtra("tracked", false);
            if (this.activity.tracked) {
                this.activity.imgMenuTrack.setImageResource(R.drawable.ic_follow_white);
                this.activity.txtMenuTrack.setText(R.string.Tracked);
                return;
            }
            this.activity.imgMenuTrack.setImageResource(R.drawable.ic_unfollow_white);
            this.activity.txtMenuTrack.setText(R.string.follow);
        }
    }
}
