package app.telecom;

import com.caldenor.prisaria.IndexListener;
import com.caldenor.prisaria.PubuLoginActivity;

import app.util2.AppUtils;
import billing.celcom.CelcomApi;

/**
 * A phone-number login waiting for the user to pick the carrier: the chosen carrier type turns the
 * number into that carrier's login account and starts the login, as a direct carrier login does.
 */
public final class TelecomLoginRequest implements IndexListener {
    public PubuLoginActivity activity;
    public String account;
    public String password;

    @Override
    public void onIndexSelected(int type) {
        CelcomApi telecomLogin = PubuLoginActivity.createLoginStrategy(type);
        activity.startLoginEvent(telecomLogin.toEmailAddress(account), password, telecomLogin.getPageLimit(), "",
                AppUtils.isLocalCarrier(activity.appContext));
    }
}
