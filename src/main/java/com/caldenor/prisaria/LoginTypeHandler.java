/*
 * Dispatches a login-button tap in PubuLoginActivity by its tag string. Most tags forward to the
 * activity's own click handlers. The library tag either switches to library login or builds the
 * library form in place, filling a spinner from libraryDetails and limiting the provider grid to
 * one entry. The three telecom tags open a register or reminder dialog only if checkCanLogin
 * allows it.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Spinner;

import billing.celcom.CarrierService;
import billing.celcom.CelcomService;
import app.log.DebugUtils;
import com.caldenor.network.beans.sub.LibraryDetail;
import com.caldenor.view.LibrarySpinnerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class LoginTypeHandler {
    public final PubuLoginActivity activity;
    public String pendingValue;
    public int flag;
    public int status;

    public LoginTypeHandler(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    /**
     * Tags are tested with separate ifs rather than else-if, but they are distinct strings, so one
     * tap matches at most one branch; a null or unknown tag matches none because equals is called
     * on the literal.
     */
    public final void handleLoginClick(View v, String valueTag) {
        if ("FB".equals(valueTag)) {
            activity.OnClickFBLogin(v);
        }
        if ("Weibo".equals(valueTag)) {
            activity.OnClickWeiboLogin(v);
        }
        if ("Tstar".equals(valueTag)) {
            activity.OnClickTStarLogin(v);
        }
        if ("yahoo".equals(valueTag)) {
            activity.OnClickYahooLogin(v);
        }
        if ("Library".equals(valueTag)) {
            DebugUtils.ensureReady();
            // The form is built only when the library layout is hidden and libraryDetails has been
            // loaded; in every other case switchToLibraryLogin handles the tap.
            if (activity.login_library_layout.getVisibility() != View.GONE || activity.libraryDetails == null) {
                activity.switchToLibraryLogin();
            } else {
                // The provider grid is shown only if the configured login options string contains
                // that provider's name.
                if (com.facebook.login.ProxySettings.getLoginOptions(activity.appContext).contains("Google")) {
                    activity.login_type_layout.setVisibility(View.VISIBLE);
                } else {
                    activity.login_type_layout.setVisibility(View.GONE);
                }
                activity.login_library_layout.setVisibility(View.VISIBLE);
                activity.login_domain_view.setVisibility(View.GONE);
                activity.tstarPayView.setVisibility(View.GONE);
                activity.findViewById(R.id.btnRegister).setVisibility(View.GONE);
                activity.forgetPasswordview.setVisibility(View.GONE);
                // Clears any password typed for the previous login type.
                activity.etPassword.setText("");
                activity.txtLoginAccountTitle.setText(activity.getResources().getString(R.string.LibraryUserAccountPlaceHolder));
                Objects.toString(activity.libraryDetails);
                DebugUtils.ensureReady();
                activity.sp_library_name = (Spinner) activity.findViewById(R.id.spinner_library);
                ArrayList arrayList = new ArrayList();
                // Names are added in libraryDetails order, so a spinner position is also the index
                // of the matching LibraryDetail; libraryDetails must hold LibraryDetail items or
                // the loop throws ClassCastException.
                for (LibraryDetail n : (ArrayList<LibraryDetail>) activity.libraryDetails) {
                    DebugUtils.ensureReady();
                    arrayList.add(n.getChineseName());
                }
                LibrarySpinnerAdapter libraryAdapter = new LibrarySpinnerAdapter(activity.appContext, arrayList);
                activity.sp_library_name.setAdapter(libraryAdapter);
                // login_domain_view was hidden above and is shown again only after the spinner
                // adapter is set.
                activity.login_domain_view.setVisibility(View.VISIBLE);
                activity.toolBar.setBtnBackMode(activity.getResources().getString(R.string.LibraryLogin));
                activity.id_input_layout_account_library.setVisibility(View.VISIBLE);
                activity.id_input_layout_account.setVisibility(View.GONE);
                AbsListView gridView = activity.gv_login_type;
                ArrayList<String> providerNames = new ArrayList<>();
                providerNames.add("Google");
                // The grid is rebuilt with a single provider, and its clicks go to
                // LoginItemClickListener in mode 1.
                gridView.setAdapter(activity.createLoginTypeAdapter(providerNames));
                activity.gv_login_type.setOnItemClickListener(new LoginItemClickListener(activity, 1));
            }
        }
        if ("u-mobile".equals(valueTag)) {
            // When checkCanLogin returns false the tap does nothing; this branch also logs the
            // start of the flow in the background before showing its reminder dialog.
            if (PubuLoginActivity.checkCanLogin(activity)) {
                Context context = v.getContext();
                DebugUtils.uploadInBackground(context, "user", "===start UMobileRegister===");
                activity.showAutoRenewReminder(context, CarrierService.uMobile());
            }
        }
        if ("celcom".equals(valueTag)) {
            if (PubuLoginActivity.checkCanLogin(activity)) {
                activity.showTelecomRegisterDialog(v.getContext(), new CelcomService());
            }

        }
        if ("digi".equals(valueTag)) {
            if (PubuLoginActivity.checkCanLogin(activity)) {
                activity.showAutoRenewReminder(v.getContext(), CarrierService.digi());
            }
        }
        if ("Google".equals(valueTag)) {
            activity.OnClickGoogleLogin(v);
        }
    }
}
