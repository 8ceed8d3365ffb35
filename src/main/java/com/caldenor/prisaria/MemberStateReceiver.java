/*
 * Watches member-state broadcasts for the comment page and ignores any other action. When the user
 * is logged in, it shows the full message layout and reloads the comments. When logged out, it
 * finishes the activity with result -1, which is Activity.RESULT_OK, and a "setroot" extra that
 * carries the current display mode.
 */
package com.caldenor.prisaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account2.LoginManager;

import com.caldenor.prisaria.base.BasePubuActivity;

public final class MemberStateReceiver extends BroadcastReceiver {
    public final BookCommentActivity activity;
    public MemberStateReceiver(BookCommentActivity bookCommentActivity) {
        this.activity = bookCommentActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_member_state_change")) {
            if (LoginManager.getInstance().isLoggedIn(context)) {
                // 登入後
                this.activity.showAllMessageLayout();
                this.activity.loadComments();
            } else {
                // 登出後
                Intent intent2 = new Intent();
                intent2.putExtra("setroot", BasePubuActivity.getDisplayMode(context));
                this.activity.setResult(-1, intent2);
                this.activity.finish();
            }
        }
    }
}
