/*
 * Builds two subscribe dialogs with CommonDialogBuilder and keeps the AlertDialog each show
 * returns, which lets dismissDialogs close both and lets SubscribeClickListener close the
 * permission prompt. showSubscribeResult picks title and message texts for status 0 to 4 and wires
 * its OK button to an ItemClickListener with the status and callback. showPermissionPrompt handles
 * status 17, which shows the phone number, and 18, which hides it, each with a later and a
 * subscribe button.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;
import app.adapter2.ItemClickListener;
import app.analytics2.DeviceUtils;

public final class SubscribeDialogManager {
  /**
   * Each show call overwrites its field, so dismissDialogs reaches only the latest dialog of each
   * kind.
   */
  public AlertDialog subscribeDialog;
  public AlertDialog permissionDialog;

  /**
   * Fields are nulled after dismissal, so a second call, or one with nothing shown, does nothing.
   */
  public final void dismissDialogs() {
    Dialog dialog = subscribeDialog;
    if (dialog != null) {
      dialog.dismiss();
      subscribeDialog = null;
    }

    dialog = permissionDialog;
    if (dialog != null) {
      dialog.dismiss();
      permissionDialog = null;
    }
  }

  public final void showSubscribeResult(Context context, int subscribeStatus, boolean isSubscribed, ResultCallback2 callback) {
    View view = LayoutInflater.from(context).inflate(R.layout.tstar_subscribe_action, null);
    CommonDialogBuilder builder = new CommonDialogBuilder(context);
    builder.addContent(view);
    // Non-cancelable by default; only status 3 turns cancelable back on.
    builder.setCancelable(false);
    TextView title = (TextView) view.findViewById(R.id.tv_tstar_subscribe_title);
    TextView message = (TextView) view.findViewById(R.id.tv_tstar_subscribe_toast);

    // A status outside 0 to 4 matches no case, leaves both texts untouched and still shows the
    // dialog.
    switch (subscribeStatus) {
      case 0:
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_fail, context, title);
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_fail_toast, context, message);
        break;
      case 1:
        // Status 1 splits on isSubscribed: (1, false) shows the sucess pair, (1, true) the
        // sucessed pair.
        if (!isSubscribed) {
          DeviceUtils.setTextFromResource(R.string.tstar_subscribe_sucess, context, title);
          DeviceUtils.setTextFromResource(R.string.tstar_subscribe_sucess_toast, context, message);
        }
        else{
          DeviceUtils.setTextFromResource(R.string.tstar_subscribe_sucessed, context, title);
          DeviceUtils.setTextFromResource(R.string.tstar_subscribe_sucessed_toast, context, message);
        }

        break;
      case 2:
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_cancel, context, title);
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_cancel_content, context, message);
        break;
      case 3:
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_money, context, title);
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_money_content, context, message);
        builder.setCancelable(true);
        break;
      case 4:
        DeviceUtils.setTextFromResource(R.string.tstar_already_subscribe, context, title);
        // Status 4 has no message resource, so the message view is cleared to an empty string.
        message.setText("");
        break;
    }

    TextView textView = (TextView) view.findViewById(R.id.tv_btn_ok);
    textView.setOnClickListener(new ItemClickListener(this, callback, subscribeStatus, 2));
    // Kept so dismissDialogs can close it later.
    subscribeDialog = builder.show();
  }

  public final void showPermissionPrompt(int subscribeStatus, Context context, String phoneNumber, SubscribeListener callback) {
    View view = LayoutInflater.from(context).inflate(R.layout.tstar_subscribe_permission, null);
    CommonDialogBuilder builder = new CommonDialogBuilder(context);
    builder.addContent(view);
    builder.setCancelable(false);
    TextView phoneNumberText = (TextView) view.findViewById(R.id.tv_tstar_phone_number);
    TextView phoneNumberLabel = (TextView) view.findViewById(R.id.tv_tstar_information);
    TextView desc = (TextView) view.findViewById(R.id.tv_no_subscribe);
    // Only 17 and 18 are handled; any other status shows the inflated view with no title, texts or
    // buttons set and stays non-cancelable.
    switch (subscribeStatus) {
      case 17:
        builder.showTitle(context.getString(R.string.LoginFail1));
        phoneNumberText.setVisibility(View.VISIBLE);
        phoneNumberText.setText(phoneNumber);
        DeviceUtils.setTextFromResource(R.string.tstar_phone_number, context, phoneNumberLabel);
        DeviceUtils.setTextFromResource(R.string.tstar_no_subscribe, context, desc);
        // Status 17 uses codes 0 and 1, status 18 codes 2 and 3; SubscribeClickListener treats 0
        // and 2 alike as later and the others as subscribe.
        builder.showCancelButton(context.getString(R.string.tstar_later_subscribe), new SubscribeClickListener(this, callback, 0));
        builder.showOkButton(context.getString(R.string.subscribe), new SubscribeClickListener(this, callback, 1));
        break;
      case 18:
        builder.showTitle(context.getString(R.string.tstar_permission_denied));
        builder.setCancelable(true);
        phoneNumberText.setVisibility(View.GONE);
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_expired, context, phoneNumberLabel);
        DeviceUtils.setTextFromResource(R.string.tstar_subscribe_continue_info, context, desc);
        DeviceUtils.setTextFromResource(R.string.tstar_no_subscribe, context, desc);
        builder.showCancelButton(context.getString(R.string.tstar_later_subscribe), new SubscribeClickListener(this, callback, 2));
        builder.showOkButton(context.getString(R.string.tstar_subscribe_continue_pubu), new SubscribeClickListener(this, callback, 3));
        break;
    }

    // Stored so either prompt button can dismiss it through SubscribeClickListener, and so
    // dismissDialogs can.
    permissionDialog = builder.show();
  }
}
