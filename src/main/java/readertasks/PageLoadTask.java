package readertasks;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Closes the reader after releaseReader has stopped its media; the activity finishes once the
 * task has run.
 */
public final class PageLoadTask extends AsyncTask<Object, Void, Void> {
    public final Activity activity;
    public final int kind;

    public PageLoadTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.finish();
    }
}
