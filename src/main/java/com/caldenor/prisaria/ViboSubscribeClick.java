/*
 * Click handler on ViboCancelSubscribeActivity with two variants chosen by kind. Kind 0 starts
 * LoginActivity with mergePubu false; any other kind starts it with mergePubu true; viboConform is
 * true in both. Unless the user's binding status name is TANWAN_STAR, AccountSession's carrier
 * check must pass first; if it fails, the 3G warning is shown and nothing else happens. After
 * LoginActivity is started the current activity finishes, so Back does not return to it.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

import app.bookcase.model.SessionManager;
import app.bookdetail.ui.AccountSession;
import app.account2.LoginManager;

public final class ViboSubscribeClick implements View.OnClickListener {
    public final ViboCancelSubscribeActivity activity;
    public final int kind;

    public ViboSubscribeClick(ViboCancelSubscribeActivity viboCancelSubscribeActivity, int i) {
        this.kind = i;
        this.activity = viboCancelSubscribeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // LoginTypes.nameOf turns the binding status code into a name; only TANWAN_STAR
                // skips the carrier check.
                if (!org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode).equals("TANWAN_STAR")) {
                    AccountSession instance = AccountSession.getInstance();
                    // activity.self serves as the context for both the carrier check and the
                    // warning.
                    ViboCancelSubscribeActivity viboCancelSubscribeActivity = this.activity.self;
                    instance.getClass();
                    if (!AccountSession.isCarrierAllowed(viboCancelSubscribeActivity)) {
                        boolean z = SessionManager.debugMode;
                        AccountSession instance2 = AccountSession.getInstance();
                        ViboCancelSubscribeActivity viboCancelSubscribeActivity2 = this.activity.self;
                        instance2.getClass();
                        AccountSession.show3gWarning(viboCancelSubscribeActivity2);
                        return;
                    }
                }
                ViboCancelSubscribeActivity viboCancelSubscribeActivity3 = this.activity.self;
                int i = LoginActivity.loginDefaultZero;
                Intent intent = new Intent(viboCancelSubscribeActivity3, LoginActivity.class);
                intent.putExtra("viboConform", true);
                // mergePubu false is the only difference from the default branch below.
                intent.putExtra("mergePubu", false);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            default:
                if (!org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode).equals("TANWAN_STAR")) {
                    AccountSession instance3 = AccountSession.getInstance();
                    ViboCancelSubscribeActivity viboCancelSubscribeActivity4 = this.activity.self;
                    instance3.getClass();
                    if (!AccountSession.isCarrierAllowed(viboCancelSubscribeActivity4)) {
                        AccountSession instance4 = AccountSession.getInstance();
                        ViboCancelSubscribeActivity viboCancelSubscribeActivity5 = this.activity.self;
                        instance4.getClass();
                        AccountSession.show3gWarning(viboCancelSubscribeActivity5);
                        return;
                    }
                }
                ViboCancelSubscribeActivity viboCancelSubscribeActivity6 = this.activity.self;
                int i2 = LoginActivity.loginDefaultZero;
                Intent intent2 = new Intent(viboCancelSubscribeActivity6, LoginActivity.class);
                intent2.putExtra("viboConform", true);
                // true here, against false in case 0.
                intent2.putExtra("mergePubu", true);
                this.activity.startActivity(intent2);
                this.activity.finish();
                return;
        }
    }
}
