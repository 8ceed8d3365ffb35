/*
 * Routes a tap on a subscribe or payment prompt. Logged-out users are always sent to the login
 * screen. Logged-in users go to channel subscription when subscribeMode is true, and otherwise get
 * a payment alert.
 */
package app.digest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;

import app.account2.LoginManager;
import app.dialog2.DialogHelper;

public final class SubscribeClickListener implements View.OnClickListener {
    public final DigestContentFragment fragment;
    public final boolean subscribeMode;

    public SubscribeClickListener(DigestContentFragment digestContentFragment, boolean bl) {
        this.fragment = digestContentFragment;
        this.subscribeMode = bl;
    }

    @Override
    public final void onClick(View view) {
        if (LoginManager.getInstance().isLoggedIn(this.fragment.context)) {
            if (this.subscribeMode) {
                this.fragment.startActivity(new Intent(this.fragment.context, SubscribeChannelActivity.class));
            } else {
                Context context = this.fragment.context;
                // The alert needs a fragment manager, so a detached fragment shows nothing.
                if (this.fragment.getActivity() != null) {
                    DialogHelper.showHidePaymentAlert(context, this.fragment.getActivity().getSupportFragmentManager());
                }
            }
        } else {
            Context context = this.fragment.context;
            int loginDefaultZero = LoginActivity.loginDefaultZero;
            this.fragment.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
