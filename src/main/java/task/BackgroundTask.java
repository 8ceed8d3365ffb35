package task;

import android.content.Intent;
import android.os.AsyncTask;

import app.cardboard.view.SessionDataSource;
import app.digest.ReferClickListener;
import app.digest.ReferralFragment;
import com.caldenor.prisaria.ReferProgreeActivity;

/**
 * Kind 6: the refer button's loader (app.digest.ReferClickListener starts it when no referral programme is held). It
 * loads the programme as ReferralFragment does (app.task2.BackgroundTask kind 9, whose follow-up closes the loading
 * dialog), then opens the share page with request code 100, as the button does once the programme is held.
 */
public final class BackgroundTask extends AsyncTask<Object, Void, Object> {
    public final Object owner;
    public final int kind;

    public BackgroundTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected Object doInBackground(Object... params) {
        switch (kind) {
            case 6: {
                ReferralFragment fragment = ((ReferClickListener) owner).fragment;
                new app.task2.BackgroundTask(9, fragment, fragment.getView()).run();
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (kind) {
            case 6: {
                ReferralFragment fragment = ((ReferClickListener) owner).fragment;
                // A programme that still failed to load leaves the fragment as it is.
                if (SessionDataSource.getInstance().source != null) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.context, ReferProgreeActivity.class);
                    fragment.startActivityForResult(intent, 100);
                }
                return;
            }
            default:
                return;
        }
    }
}
