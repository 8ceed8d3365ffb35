/*
 * Button handler for the reserve list: mode 0 finishes the activity, and mode 1 reloads the list.
 * Any other mode opens SearchActivity without animation, passing the list type and channel "1",
 * and waits for a result with request code 100.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ReserveListClickListener implements View.OnClickListener {
    public final int mode;
    public final ReserveListActivity activity;
    public ReserveListClickListener(ReserveListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ReserveListActivity activity = this.activity;
        if (mode == 0) {
            activity.finish();
        } else if (mode == 1) {
            activity.reloadList();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.context, SearchActivity.class);
            intent.putExtra("bookListType", activity.bookListType);
            intent.putExtra("channelId", "1");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ((Activity) activity.context).startActivityForResult(intent, 100);
        }
    }
}
