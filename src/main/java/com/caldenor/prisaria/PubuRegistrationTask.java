/*
 * Runs one account-registration step off the UI thread and reacts on the UI thread, chosen by the
 * params map's taskName: checkNickName, checkEmail or regist. doInBackground copies the map, calls
 * the matching ApiService method and stores the returned status string in a field, and
 * onPostExecute branches on that field. When the params carry regist=true, a good nickname check
 * starts a new task for the email check. A good email check with a valid password then starts the
 * regist task, so one sign-up is a chain of three tasks. A successful registration posts a local
 * notification, logs analytics events and shows a success dialog.
 */
package com.caldenor.prisaria;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.network.beans.sub.ActionData;

import app.network.api.ApiService;
import app.work.AppConfig;
import app.cardboard.view.DialogCancelListener;
import app.support.AnalyticsTracker;
import app.support.DialogHelper;
import app.sync.AppUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PubuRegistrationTask extends io.branch.referral.BranchAsyncTask {
    public final PubuLoginActivity activity;
    /**
     * This empty map is replaced by the copy made in doInBackground, which onPostExecute reads for
     * the taskName.
     */
    public Map params = new HashMap();
    /**
     * The default is "3", which onPostExecute treats as unavailable, so if the API call throws,
     * the nickname error path runs.
     */
    public String nickNameStatus = "3";
    /**
     * The default is "1", which is neither "2" (available) nor "3", so a failed call shows the
     * second email error.
     */
    public String emailStatus = "1";
    /**
     * The default is "1", not the success value "0", so a failed call shows the RegistryFail
     * dialog.
     */
    public String registStatus = "1";

    public PubuRegistrationTask(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        boolean z = false;
        PubuLoginActivity activity = this.activity;
        // Works on a copy of the first argument, which must be a HashMap. This cast sits outside
        // the try, so any other type throws. The raw task's execute hands its map in an Object[].
        this.params = (Map) ((HashMap) args[0]).clone();
        try {
            String task = (String) this.params.get("taskName");
            // A missing taskName throws here and is caught. The task then returns false and leaves
            // every status at its default.
            if (task.equals("checkNickName")) {
                String nikeName = (String) this.params.get("nickName");
                this.nickNameStatus = ApiService.getInstance()
                        .checkNicknameAvailable(nikeName);
            } else if (task.equals("checkEmail")) {
                this.emailStatus = ApiService.getInstance()
                        .checkEmailAvailable((String) this.params.get("email"));
            } else if (task.equals("regist")) {
                String nickName = (String) this.params.get("nickName");
                String email = (String) this.params.get("email");
                String password = (String) this.params.get("password");
                int defaultCode = PubuLoginActivity.defaultCode;
                this.registStatus = ApiService.getInstance().registerAccount(email, password,
                        nickName);
                // The email is saved whatever status came back; it is skipped only if the call
                // throws.
                PubuLoginActivity.saveLoginEmail(activity, email);
            }

            // True means only that nothing threw, not that the server accepted. onPostExecute
            // decides by the status fields and ignores this value.
            z = true;
        } catch (Exception ignored) {
        }


        return z;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        PubuLoginActivity activity = this.activity;

        // Nothing runs once the activity is finishing, so no dialog or chained task starts for a
        // closing screen.
        if (!activity.isFinishing()) {
            // This reads the copy, so changes the caller makes to its own map after execute do not
            // matter here.
            String task = (String) this.params.get("taskName");
            int status;
            if (task.equals("checkNickName")) {
                // "2" means the nickname is available.
                if (this.nickNameStatus.equals("2")) {

                    activity.nicknameCheckIcon.setVisibility(View.VISIBLE);
                    // Only a check run as part of sign-up (regist=true) chains on. The new map
                    // passes regist=true forward, and the email is read from the field at this
                    // moment, not when the chain began.
                    if (this.params.containsKey("regist")
                            && ((String) this.params.get("regist")).equals("true")) {
                        Map params = new HashMap();
                        params.put("taskName", "checkEmail");
                        params.put("regist", "true");
                        params.put("email", activity.emailEdit.getText().toString());
                        PubuRegistrationTask task2 = new PubuRegistrationTask(activity);
                        task2.executeTask(params);
                    }
                } else {
                    // The nickname error shows only when there is no sliding drawer or it is
                    // closed. Otherwise the failure is silent and the icon keeps its state.
                    if (activity.slidingDrawer == null
                            || !activity.slidingDrawer.isOpened()) {
                        DialogHelper.getInstance().showMessageDialog(
                                activity.appContext, R.string.dialog_nickname_error,
                                R.string.OK, null, null);
                        activity.nicknameEdit.requestFocus();
                        activity.nicknameCheckIcon.setVisibility(View.GONE);
                    }
                }
            } else if (task.equals("checkEmail")) {
                if (this.emailStatus.equals("2")) {
                    activity.emailCheckIcon.setVisibility(View.VISIBLE);
                    if (this.params.containsKey("regist")
                            && ((String) this.params.get("regist")).equals("true")) {
                        // Even with both checks passing, registration goes ahead only when
                        // activity.canLogin is true; otherwise a generic info error is shown.
                        if (activity.canLogin) {
                            // The password length must be 6 to 20 characters inclusive. For
                            // example, 5 or 21 characters shows the password alert instead.
                            if (activity.passwordEdit.getText().length() >= 6
                                    && activity.passwordEdit.getText().length() <= 20) {

                                activity.passwordCheckIcon.setVisibility(View.VISIBLE);
                                // Builds a full-screen loading dialog and stores it in
                                // activity.dialog. The regist branch below dismisses it when the
                                // registration task finishes.
                                activity.dialog = new Dialog(activity.appContext,
                                        R.style.DialogTheme);
                                activity.dialog.requestWindowFeature(1);
                                activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                activity.dialog.getWindow().clearFlags(2);
                                activity.dialog.getWindow().requestFeature(9);
                                activity.dialog.getWindow()
                                        .setLayout(LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT);
                                View frame = LayoutInflater.from(activity.appContext).inflate(
                                        R.layout.loading_dialog, null);
                                TextView textView = (TextView) frame
                                        .findViewById(R.id.loadingContent);
                                textView.setText(activity.getResources().getString(
                                        R.string.dialog_registing));
                                activity.dialog.setContentView(frame);
                                activity.dialog.show();
                                // This map carries no regist key; the regist branch reads only
                                // registStatus.
                                Map<String, String> params = new HashMap<>();
                                params.put("taskName", "regist");
                                params.put("nickName", activity.nicknameEdit.getText().toString());
                                params.put("email", activity.emailEdit.getText().toString());
                                params.put("password", activity.passwordEdit.getText().toString());
                                PubuRegistrationTask task2 = new PubuRegistrationTask(activity);
                                task2.executeTask(params);
                            } else {
                                activity.showPwdErrorAlert();

                            }
                        } else {
                            DialogHelper.getInstance().showMessageDialog(
                                    activity.appContext, R.string.dialog_info_error,
                                    R.string.OK, null, null);
                        }
                    }
                } else {
                    // Status "3" gets the first email error text, and any other non-"2" value gets
                    // the second.
                    if (this.emailStatus.equals("3")) {
                        DialogHelper.getInstance().showMessageDialog(
                                activity.appContext, R.string.dialog_email_error1,
                                R.string.OK, null, null);
                    } else {
                        DialogHelper.getInstance().showMessageDialog(
                                activity.appContext, R.string.dialog_email_error2,
                                R.string.OK, null, null);
                    }
                    activity.emailEdit.requestFocus();
                    activity.emailCheckIcon.setVisibility(View.GONE);
                }
            } else if (task.equals("regist")) {
                // The dismiss is wrapped because activity.dialog is set only on the chained
                // email-check path. If it was never set, the exception is printed and the flow
                // goes on.
                try {
                    activity.dialog.dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // "0" is the only status treated as a successful registration.
                if (this.registStatus.equals("0")) {
                    Handler handler = new Handler();
                    Context context = activity.appContext;

                    Intrinsics.checkNotNullParameter(context, "context");

                    String title = context.getString(R.string.youSignUpGiftEffective);

                    Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.youSignUpGiftEffective)");

                    String message = context.getString(R.string.youSignUpGiftDescription);

                    Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026youSignUpGiftDescription)");

                    // The builder's channel id starts as the app name string. On O and later it is
                    // replaced below.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));

                    Intent targetIntent = new Intent(context, MainActivity.class);
                    ActionData actionData = new ActionData();
                    actionData.setPushType("RegisterCompleteGift");
                    actionData.setAlert(message);
                    actionData.setTitle(title);
                    targetIntent.putExtra("actionData", actionData);
                    targetIntent.putExtra("Notification", true);

                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            context, 0, targetIntent,
                            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? 167772160 : 134217728);
                    // Starts with the main status-bar icon. The brand checks below may swap it,
                    // and the first match wins.
                    status = R.drawable.icon_statusbar_pubu;

                    // Both branches set the same icon, texts, style, intent and priority. Only O
                    // and later also set the channel id, because notification channels exist from
                    // O onward.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        if (AppUtils.isBundledBrand()) {
                            status = R.drawable.gt_icon;
                        } else if (AppConfig.isSecondaryBrand()) {
                            status = R.drawable.icon_statusbar_zizi;
                        } else if (AppConfig.isStoreBrand()) {
                            status = R.drawable.icon_statusbar_eslite;
                        }

                        notificationBuilder.setSmallIcon(status);
                        notificationBuilder.setContentTitle(title);
                        notificationBuilder.setContentText(message);
                        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();

                        notificationStyle.bigText(message);

                        notificationBuilder.setStyle(notificationStyle);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setPriority(0);

                        notificationBuilder.setChannelId(context.getString(R.string.default_notification_channel_id));

                    } else {
                        if (AppUtils.isBundledBrand()) {

                            status = R.drawable.gt_icon;

                        } else if (AppConfig.isSecondaryBrand()) {

                            status = R.drawable.icon_statusbar_zizi;

                        } else if (AppConfig.isStoreBrand()) {

                            status = R.drawable.icon_statusbar_eslite;
                        }


                        notificationBuilder.setSmallIcon(status);
                        notificationBuilder.setContentTitle(title);
                        notificationBuilder.setContentText(message);


                        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();


                        notificationStyle.bigText(message);


                        notificationBuilder.setStyle(notificationStyle);


                        notificationBuilder.setContentIntent(pendingIntent);

                        notificationBuilder.setPriority(0);
                    }

                    // Posts under the fixed id 1001, so any later post with that id replaces this
                    // one. The second notify uses the same id and so replaces the first instead of
                    // adding a second notification.
                    int uniqueId = 1001;
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                    notificationManager.notify(uniqueId, notificationBuilder.build());


                    NotificationManagerCompat notificationManager2 = NotificationManagerCompat.from(context);

                    notificationManager2.notify(uniqueId, notificationBuilder.build());

                    FirebaseAnalytics firebaseAnalytics2 = FirebaseAnalytics.getInstance(context);
                    Intrinsics.checkNotNullExpressionValue(firebaseAnalytics2, "getInstance(context)");

                    Bundle parameters = new Bundle();

                    parameters.putString("push_category", "註冊完成贈禮");
                    parameters.putString("item_brand", "");


                    // Logs the local-notification view to Firebase with the fixed category label
                    // and an empty brand.
                    firebaseAnalytics2.logEvent("local_push_view", parameters);


                    AnalyticsTracker.getInstance().trackScreen("註冊成功");


                    Context context2 = activity.appContext;
                    Intrinsics.checkNotNullParameter(context2, "context");

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context2);

                    Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(context)");

                    // A separate sign_up event is logged with no parameters, after the screen-view
                    // tracking.
                    firebaseAnalytics.logEvent("sign_up", null);

                    // The success dialog's button and cancel get handlers built from this task
                    // with codes 2 and 1.
                    DialogHelper.getInstance().showMessageDialog(
                            activity.appContext, R.string.dialog_regist_success, R.string.go_prisaria,
                            new DialogClickHandler(this, 2), new DialogCancelListener(this, 1));

                } else {
                    DialogHelper.getInstance().showMessageDialog(
                            activity.appContext, R.string.RegistryFail, R.string.OK, null,
                            null);
                }
            }
        }
    }
}
