/*
 * Routes a click on the reading-progress screen to channel subscription (action 0) or, for any
 * other action, to login. Both screens are started from the host activity for a result, with
 * request codes 100 and 200, so its result handler can tell which one returned.
 */
package app.digest;

import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;

public final class SubscribeOrLoginListener implements View.OnClickListener {
    public final int action;
    public final ReadingProgressFragment owner;

    public SubscribeOrLoginListener(ReadingProgressFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        ReadingProgressFragment outer = this.owner;
        switch (i) {
            case 0:
                Intent subIntent = new Intent();
                subIntent.setClass(outer.activity, SubscribeChannelActivity.class);
                outer.getActivity().startActivityForResult(subIntent, 100);
                return;
            default:
                int requestCode = LoginActivity.loginDefaultZero;
                Intent loginIntent = new Intent();
                loginIntent.setClass(outer.activity, LoginActivity.class);
                outer.getActivity().startActivityForResult(loginIntent, 200);
                return;
        }
    }
}
