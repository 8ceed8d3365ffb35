/*
 * Handles the clicks on the channel subscription page, with the action code choosing the step.
 * Code 0 drives a purchase: users who are not logged in go to login, a closed payment switch shows
 * an alert, and otherwise the billing flow starts for the tapped product. Code 1 reloads the
 * product list in the background, and codes 2 to 5 close dialogs, open login or finish the page.
 * Any other code branches on login and VIP state to offer logout, start a background job with a
 * loading indicator, or ask for a phone number.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import app.billing.StoreItem;
import app.constraints.DispatchRunnable;
import app.dialog2.DialogHelper;
import app.init.AppStartup;
import app.account2.LoginManager;
import app.util.MultiRoleHolder;
import account.ui.LoginDialogHelper;
import com.caldenor.view.CommonDialogBuilder;

public final class SubscribeClickListener implements View.OnClickListener {
    public final int action;
    public final SubscribeChannelActivity activity;

    public SubscribeClickListener(SubscribeChannelActivity subscribeChannelActivity, int i) {
        this.action = i;
        this.activity = subscribeChannelActivity;
    }

    @Override
    public final void onClick(View v) {
        SubscribeChannelActivity subscribeChannelActivity = this.activity;
        switch (this.action) {
            case 0:
                Context context = v.getContext();
                subscribeChannelActivity.getClass();
                // The checks run in order, so payment and billing are reached only for a logged-in
                // user.
                if (!LoginManager.getInstance().isLoggedIn(context)) {
                    subscribeChannelActivity.launchLoginActivity();
                } else if (!AppStartup.isPaymentOpen(subscribeChannelActivity.selfActivity)) {
                    DialogHelper.showHidePaymentAlert(subscribeChannelActivity.selfActivity, subscribeChannelActivity.getSupportFragmentManager());
                } else {
                    // The tag must be an Integer index into productDetailsList.
                    StoreItem item = (StoreItem) subscribeChannelActivity.productDetailsList.get((Integer) v.getTag());
                    subscribeChannelActivity.billingLifecycle.launchBillingFlow(subscribeChannelActivity, item.billingDetails);
                    // The Handler uses the main looper here, so the DispatchRunnable with code 8
                    // runs after this click handler returns, once the billing flow has been
                    // launched.
                    new Handler().post(new DispatchRunnable(8, subscribeChannelActivity, item));
                }
                return;
            case 1:
                subscribeChannelActivity.unconnectView.setVisibility(View.GONE);
                // The old products are cleared and the loading view is shown before the reload
                // task is submitted.
                subscribeChannelActivity.productDetailsList.clear();
                subscribeChannelActivity.loadingLayout.setVisibility(View.VISIBLE);
                // ensureExecutor is called before executor is used, both here and at the other
                // submit below.
                subscribeChannelActivity.ensureExecutor();
                subscribeChannelActivity.executor.submit(new SubscribeChannelTask(subscribeChannelActivity, 0));
                return;
            case 2:
                subscribeChannelActivity.loginDialog.dismiss();
                return;
            case 3:
                subscribeChannelActivity.loginDialog.dismiss();
                Intent intent = new Intent();
                SubscribeChannelActivity subscribeChannelActivity2 = subscribeChannelActivity.selfActivity;
                int z = LoginActivity.loginDefaultZero;
                intent.setClass(subscribeChannelActivity2, LoginActivity.class);
                // Request code 600 identifies the login result when it comes back to the activity.
                subscribeChannelActivity.startActivityForResult(intent, 600);
                return;
            case 4:
                subscribeChannelActivity.finish();
                return;
            case 5:
                subscribeChannelActivity.errorDialog.dismiss();
                return;
            default:
                Context context2 = subscribeChannelActivity.selfActivity;
                LoginManager loginManager = LoginManager.getInstance();
                boolean isLoggedIn2 = loginManager.isLoggedIn(context2);
                LoginDialogHelper loginDialogHelper = subscribeChannelActivity.dialogHolder;
                // Three cases are handled: logged in without VIP, logged in with VIP, and not
                // logged in.
                if (isLoggedIn2 && !LoginDialogHelper.isVipUser()) {
                    // Logged in without VIP: offer to log out
                    View logoutView = LayoutInflater.from(context2).inflate(R.layout.tstar_logout, null);
                    CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(context2);
                    commonDialogBuilder.addContentWithoutPadding(logoutView);
                    // Cancel uses action 5 of this class, which dismisses the errorDialog stored
                    // just below.
                    commonDialogBuilder.showOtherButton(context2.getString(R.string.Cancel), new SubscribeClickListener(subscribeChannelActivity, 5));
                    commonDialogBuilder.showOkButton(context2.getString(R.string.tstar_logout), new MultiActionClickListener2(subscribeChannelActivity, subscribeChannelActivity, context2, 3));
                    subscribeChannelActivity.errorDialog = commonDialogBuilder.show();
                } else if (isLoggedIn2 && LoginDialogHelper.isVipUser()) {

                    if (isLoggedIn2 && LoginDialogHelper.isVipUser()) {
                        // The loading holder returned by showLoading is handed to the submitted
                        // job.
                        MultiRoleHolder loadingHolder = loginDialogHelper.showLoading(context2);
                        subscribeChannelActivity.ensureExecutor();
                        subscribeChannelActivity.executor.submit(new com.facebook.share.internal.i_2(10, subscribeChannelActivity, loadingHolder, subscribeChannelActivity, false));

                    }
                } else {
                    // Users who are not logged in are asked for a phone number instead.
                    loginDialogHelper.showPhoneInputDialog(subscribeChannelActivity, context2);
                }
                return;
        }
    }
}
