/*
 * Handles three kinds of click in a digest view, chosen by the action code given to the
 * constructor: subscribing, jumping back to the current position, and sharing the digest. Every
 * branch works through the adapter's host DigestContentFragment.
 */
package app.digest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account2.LoginManager;
import app.dialog2.DialogHelper;

import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;

public final class ChannelClickListener2 implements View.OnClickListener {
    public final int action;
    public final DigestContentAdapter owner;

    public ChannelClickListener2(DigestContentAdapter fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        DigestContentAdapter outer = this.owner;
        switch (i) {
            case 0:
                // A logged-out user is sent to the login screen. A logged-in user gets the payment
                // alert while isFetching is false, or the subscribe screen while it is true.
                if (LoginManager.getInstance().isLoggedIn(outer.host.context)) {
                    DigestContentFragment digestContentFragment = outer.host;
                    if (!digestContentFragment.isFetching) {
                        Context context = digestContentFragment.context;
                        // The alert needs the activity's fragment manager, so nothing happens
                        // while the fragment has no activity.
                        if (digestContentFragment.getActivity() != null) {
                            DialogHelper.showHidePaymentAlert(context, digestContentFragment.getActivity().getSupportFragmentManager());
                            return;
                        }
                        return;
                    }
                    Context context2 = outer.host.context;
                    digestContentFragment.startActivity(new Intent(context2, SubscribeChannelActivity.class));
                } else {
                    Context context3 = outer.host.context;
                    int requestCode = LoginActivity.loginDefaultZero;
                    outer.host.startActivity(new Intent(context3, LoginActivity.class));
                }
                return;
            case 1:
                DigestContentFragment digestContentFragment2 = outer.host;
                ((LinearLayoutManager) digestContentFragment2.recyclerView.getLayoutManager()).scrollToPositionWithOffset(digestContentFragment2.currentPosition, 400);
                return;
            // Any action code other than 0 and 1 shares the digest identified by the adapter's
            // digestId.
            default:
                outer.host.shareDigest(outer.digestId);
                return;
        }
    }
}
