/*
 * Handles the clickable parts of EmailInputDialog: mode 0 closes it, mode 1 slides the drawer
 * shut, and any other mode submits the email. Submission reads the privacyAccepted and
 * subscribeNews flags that CheckBoxChangeListener keeps and checks the address. It then posts the
 * email to the profile-change endpoint with the session token. On success, for a user who is not
 * logged in, it shows a toast and finishes the host activity.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.SlidingDrawer;

import com.caldenor.library.R;

import app.account2.LoginManager;
import app.bookcase.model.SessionManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.TextHelper;
import app.support.ToastHelper;

import java.util.HashMap;

public final class EmailDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final EmailInputDialog dialog;

    public EmailDialogClickListener(EmailInputDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        boolean loggedIn;
        switch (mode) {
            case 0:
                EmailInputDialog closingDialog = dialog;
                closingDialog.dismiss();
                // After the dismiss, the host activity is finished only when no user is logged in;
                // a logged-in user stays on it.
                loggedIn = LoginManager.getInstance().isLoggedIn(closingDialog.requireContext());
                if (!loggedIn) {
                    closingDialog.requireActivity().finish();
                    break;
                }
                break;

            case 1:
                EmailInputDialog drawerDialog = dialog;
                SlidingDrawer slidingDrawer = drawerDialog.slidingDrawer;
                slidingDrawer.animateClose();
                break;

            default:
                EmailInputDialog emailDialog = dialog;
                // Nothing is sent until the privacy box is checked; otherwise a toast asks the
                // user to read the terms.
                if (emailDialog.privacyAccepted) {
                    EditText editText = emailDialog.emailInput;
                    String inputEmail = editText.getText().toString();
                    boolean isSuccessful = false;

                    // An invalid address shows the format-error toast and leaves isSuccessful
                    // false.
                    if (TextHelper.isValidEmail(inputEmail)) {
                        boolean subscribeNews = emailDialog.subscribeNews;

                        ApiService instanceOfType10 = ApiService.getInstanceOfType10();

                        HashMap content = new HashMap();
                        content.put("email", inputEmail);
                        // The subscription choice is sent as the text "true" or "false".
                        content.put("isOpenEDM", String.valueOf(subscribeNews));

                        // The query carries SessionManager's validTime and token alongside the
                        // form body.
                        String apiEndpoint = "https://" + BaseApi.baseHost + "/api/mobile/3.0/profile/change"
                                + "?validTime=" + SessionManager.validTime + "&token=" + SessionManager.token;

                        String responseCode = NetConnector.postForm(apiEndpoint, "", null, "application/x-www-form-urlencoded;charset=UTF-8", content);
                        // Only the exact response "0" counts as success; any other response is
                        // treated as failure without a message.
                        isSuccessful = responseCode.equals("0");
                    } else {
                        ToastHelper.showToast(emailDialog.getContext(), 10, emailDialog.getResources().getString(R.string.forgotpassword_dialog_format_error));
                    }

                    // A successful save for a logged-in user shows no toast and leaves the dialog
                    // open.
                    if (isSuccessful && !LoginManager.getInstance().isLoggedIn(emailDialog.requireContext())) {
                        ToastHelper.showToast(emailDialog.getContext(), 10, emailDialog.getResources().getString(com.example.pubushow.R.string.loingsuccess));
                        emailDialog.requireActivity().finish();
                    }
                    break;
                } else {
                    ToastHelper.showToast(emailDialog.getContext(), 10, emailDialog.getResources().getString(R.string.NeedReadUsingTerm));
                }
                break;
        }
    }
}
