/*
 * Login screen that sets its result for the caller as soon as it is created and warns about a
 * missing connection when it resumes. The result carries the launching intent back when that
 * intent includes lbs_match_data, and no data otherwise; the status bar colour comes from the
 * theme.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import app.download.BookDownloader;
import com.caldenor.view.CommonDialogBuilder;

public class LoginActivity
        extends PubuLoginActivity
{
    public static final int loginDefaultZero = 0;
    /**
     * Kept so onResume can tell whether its no-network dialog is still on screen and avoid
     * stacking another.
     */
    public AlertDialog networkDialog;
    public LoginActivity self;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if ((getIntent() != null) && (getIntent().hasExtra("lbs_match_data"))) {
            // The result is set up front, before any login step has run.
            setResult(-1, getIntent());
        } else {
            setResult(-1);
        }
        this.self = this;
        Window window = getWindow();
        window.clearFlags(67108864);
        window.addFlags(-2147483648);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.statusBarColor, typedValue, true);
        window.setStatusBarColor(typedValue.data);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // self is set in onCreate, so this check runs on every resume. A new no-network dialog
        // appears each time the screen resumes while offline, unless one is still showing.
        if ((this.self != null) && (!BookDownloader.getInstance().isNetworkConnected(this.self))
                && ((this.networkDialog == null) || (!this.networkDialog.isShowing())))
        {
            CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this);
            dialogBuilder.showTitle(getResources().getString(R.string.dialog_nonetwork_title));
            dialogBuilder.showMessage(getResources().getString(R.string.nonetwork1));
            dialogBuilder.showOkButton(getResources().getString(R.string.OK), new LoginDialogClickListener(this, 0));
            dialogBuilder.showCancelButton(getResources().getString(R.string.setupnetwork), new LoginDialogClickListener(this, 1));
            this.networkDialog = dialogBuilder.show();
        }
    }
}
