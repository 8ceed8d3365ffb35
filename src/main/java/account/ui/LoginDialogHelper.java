/*
 * Builds and tracks the dialogs of a phone-number login flow and answers whether the signed-in
 * user holds a usable permission. showPhoneInputDialog and showLoginDialog inflate layouts into
 * CommonDialogBuilder dialogs and wire their buttons to listener classes that receive this helper.
 * Each shown dialog is kept in a field so that dismissPhoneDialog and dismissAll can close it
 * later. showLoading sets up one reused MultiRoleHolder as a non-cancelable progress dialog.
 */
package account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.sub.PermissionDetail;
import com.caldenor.view.CommonDialogBuilder;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.dialog2.SubscribeDialogManager;
import app.support.PermissionChecker;
import app.util.MultiRoleHolder;

public final class LoginDialogHelper {
    public final SubscribeDialogManager loadingHelper;
    public MultiRoleHolder loadingDialogHelper;

    public CodeCountDownTimer callback;
    public AlertDialog phoneDialog;
    public AlertDialog loginDialog;
    public AlertDialog confirmDialog;

    public String pendingPhone;


    public LoginDialogHelper() {
        this.loadingHelper = new SubscribeDialogManager();
        this.loadingDialogHelper = new MultiRoleHolder(26, false);
    }

    /**
     * The forgot-password link and the OK button both get the password field, the activity, this
     * helper and phoneId. Cancel goes to DialogClickListener2 with mode 3, and the shown dialog is
     * stored in loginDialog.
     */
    public final void showLoginDialog(FragmentActivity activity, Context context, String phoneId, String phoneStr) {
        View view  = LayoutInflater.from(context).inflate(R.layout.tstar_login, null);
        TextView tvPhoneNumber  = (TextView) view.findViewById(com.example.pubushow.R.id.tv_tstar_phone_number);
        EditText etPassword = (EditText) view.findViewById(R.id.et_input_password);


        ((TextView) view.findViewById(R.id.tv_fotgot_password)).setOnClickListener(new androidx.appcompat.app.ForgotPasswordClickListener(context, etPassword, activity, this, phoneId));


        tvPhoneNumber.setText(phoneStr);

        CommonDialogBuilder tstarLoginDialog;
        tstarLoginDialog = new CommonDialogBuilder(context);
        tstarLoginDialog.showTitle(context.getString(R.string.tstar_login_title));
        tstarLoginDialog.addContent(view);
        tstarLoginDialog.showCancelButton(context.getString(com.example.pubushow.R.string.Cancel), new DialogClickListener2(this, 3));
        tstarLoginDialog.showOkButton(context.getString(R.string.Login1), new LoginClickListener(
                        context, etPassword, activity,
                        this, phoneId));

        this.loginDialog = tstarLoginDialog.show();
    }

    /**
     * A non-VIP user is rejected before any request, and a failed permission request returns
     * false. Otherwise the first detail for which isFutureDate returns false gives true. If none
     * matches, count alone decides: "0" gives true and any other value false, so two entries both
     * reported as future dates with count "2" give false.
     */
    public static boolean hasValidPermission() {
        if (!isVipUser()) {
            return false;
        }


        Result result = ApiService.getInstanceOfType2().getAllPermissions();
        if (!result.isSuccess()) {
            return false;
        }
        PermissionDetail[] data = ((PermissionListBean) result.getResultBean()).getData();
        if (data.length != 0) {
            for (PermissionDetail permissionDetail : data) {
                if (!PermissionChecker.isFutureDate(permissionDetail.getEnd())) {
                    return true;
                }
            }
        }
        if (!((PermissionListBean) result.getResultBean()).getCount().equals("0")) {
            return false;
        }

        return true;

    }

    public static boolean isVipUser() {
        // VIP here means only that the current user's bindingStatusCode equals 11.
        return LoginManager.getInstance().userState.bindingStatusCode == 11;
    }

    public static String getStringFromResId(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * The same holder is set up again on every call with the loading string, shown and made
     * non-cancelable, then returned so the caller can dismiss it.
     */
    public final MultiRoleHolder showLoading(Context context) {
        MultiRoleHolder multiRoleHolder = this.loadingDialogHelper;
        multiRoleHolder.initProgressDialog(context, context.getResources().getString(com.caldenor.prisaria.R.string.loading));
        this.loadingDialogHelper.showDialog();
        this.loadingDialogHelper.setDialogCancelable(false);
        return this.loadingDialogHelper;
    }

    public final void showPhoneInputDialog(FragmentActivity activity, Context context) {

        View tstarDialog = LayoutInflater.from(context).inflate(R.layout.tstar_input_phone, null);
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(context);
        commonDialogBuilder.showTitle(activity.getString(R.string.tstar_login));
        commonDialogBuilder.addContent(tstarDialog);


        // Three listeners share the phone field: the forgot-password link, the cancel slot
        // labelled Login1 and the OK slot labelled subscribe. The Cancel-labelled button sits in
        // the other slot with DialogClickListener2 mode 2.
        EditText etPhoneInput = (EditText) tstarDialog.findViewById(R.id.et_input_phone);

        tstarDialog.findViewById(R.id.txt_forger_password).setOnClickListener(new SendCodeClickListener(this,
                        etPhoneInput, context, activity));
        commonDialogBuilder.showOtherButton(activity.getString(com.example.pubushow.R.string.Cancel), new DialogClickListener2(this, 2));
        commonDialogBuilder.showCancelButton(activity.getString(R.string.Login1), new PhoneNextClickListener(this, etPhoneInput
                        , context, activity));
        commonDialogBuilder.showOkButton(activity.getString(com.example.pubushow.R.string.subscribe), new SendVerifyCodeClickListener(this, etPhoneInput
                , context, activity));

        this.phoneDialog = commonDialogBuilder.show();
    }
    /**
     * Unlike dismissAll, this leaves phoneDialog set, so a later dismissAll calls dismiss on it
     * again.
     */
    public final void dismissPhoneDialog() {
        Dialog dialog = this.phoneDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Each stored dialog is dismissed and its field cleared before the SubscribeDialogManager
     * closes its own dialogs, and fields that are already cleared are skipped on a later call.
     */
    public final void dismissAll() {
        Dialog dialog = this.phoneDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.phoneDialog = null;
        }
        Dialog dialog2 = this.loginDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.loginDialog = null;
        }
        Dialog dialog3 = this.confirmDialog;
        if (dialog3 != null) {
            dialog3.dismiss();
            this.confirmDialog = null;
        }
        this.loadingHelper.dismissDialogs();
    }
}
