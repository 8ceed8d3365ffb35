/*
 * Starts the referral flow after two checks: an offline device gets a toast, and a channel that
 * fails the "1" permission check gets the fragment's no-permission dialog. If no session source is
 * loaded yet, a loading dialog is shown and a background task is started with this listener.
 * Otherwise the referral progress screen opens directly.
 */
package app.digest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.MultiRoleHolder;
import app.download.BookDownloader;
import app.cardboard.view.SessionDataSource;
import task.BackgroundTask;
import app.support.PermissionChecker;
import app.support.ToastHelper;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ReferProgreeActivity;

public final class ReferClickListener implements View.OnClickListener {
    public final ReferralFragment fragment;

    public ReferClickListener(ReferralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        ReferralFragment f = fragment;
        if (BookDownloader.getInstance().isNetworkConnected(f.context)) {
            if (PermissionChecker.isChannelValid("1")) {
                if (SessionDataSource.getInstance().source == null) {
                    f.loadingDialog = new MultiRoleHolder(26, false);
                    f.loadingDialog.initProgressDialog(f.context, f.getResources().getString(R.string.loading));
                    // Non-cancelable, so the dialog stays up while the background task runs.
                    f.loadingDialog.setDialogCancelable(false);
                    f.loadingDialog.showDialog();
                    new BackgroundTask(this, 6).execute();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(f.context, ReferProgreeActivity.class);
                    // Request code 100 tags this launch for the fragment's activity result.
                    f.startActivityForResult(intent, 100);
                }
            } else {
                ReferralFragment.showNoPermissionDialog(f);
            }
        } else {
            Context context = f.context;
            ToastHelper.showToast(context, 4, context.getResources().getString(com.example.pubushow.R.string.nonetwork1));
        }
    }
}
