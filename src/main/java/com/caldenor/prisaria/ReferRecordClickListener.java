/*
 * Handles the referral record screen's clicks, chosen by mode. Mode 0 closes the screen, mode 1
 * forwards to OnClickReferFriend, and mode 2 dismisses the dialog. Any other mode dismisses the
 * dialog, opens SubscribeChannelActivity and closes this screen.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

public final class ReferRecordClickListener implements View.OnClickListener {
    public final int mode;
    public final ReferRecordActivity activity;

    public ReferRecordClickListener(ReferRecordActivity referRecordActivity, int i) {
        this.mode = i;
        this.activity = referRecordActivity;
    }

    @Override
    public final void onClick(View view) {
        ReferRecordActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.OnClickReferFriend(view);
                return;
            case 2:
                activity.dialog.dismiss();
                return;
            default:
                activity.dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, SubscribeChannelActivity.class);
                // The subscribe screen is started with request code 100 before this activity calls
                // finish().
                activity.startActivityForResult(intent, 100);
                activity.finish();
                return;
        }
    }
}
