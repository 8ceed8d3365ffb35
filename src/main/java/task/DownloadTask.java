package task;

import android.content.Context;
import android.os.AsyncTask;

import account.ui.LoginDialogHelper;

import com.caldenor.prisaria.MainActivity;

/**
 * Run when the main screen comes back and after the start-up login: a Tstar member (loginType 11)
 * whose permission is no longer valid is asked, through the phone dialog, to sign in again. Other
 * users pass without a request.
 */
public final class DownloadTask extends AsyncTask<Void, Void, Boolean> {
    public final MainActivity activity;
    public final LoginDialogHelper helper;
    public final Context context;
    public final MainActivity host;

    public DownloadTask(MainActivity activity, LoginDialogHelper helper, Context context, MainActivity host) {
        this.activity = activity;
        this.helper = helper;
        this.context = context;
        this.host = host;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return !LoginDialogHelper.isVipUser() || LoginDialogHelper.hasValidPermission();
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        if (!valid && !host.isFinishing()) {
            helper.showPhoneInputDialog(activity, context);
        }
    }
}
