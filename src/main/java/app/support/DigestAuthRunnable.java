/*
 * Checks a stored digest flag when run. If the flag is set, it clears the flag and schedules a
 * BackgroundTask after 500 ms; otherwise it shows an alert built from fixed strings, whose OK
 * button goes to a ViewActionListener bound to this runnable.
 */
package app.support;

import android.content.SharedPreferences;
import android.os.Handler;

import app.media.ViewActionListener;
import app.task.BackgroundTask;

import com.caldenor.library.R;

public final class DigestAuthRunnable implements Runnable {

    public final ActivityContextHolder owner;

    public DigestAuthRunnable(ActivityContextHolder activityContextHolder) {
        this.owner = activityContextHolder;
    }

    @Override
    public final void run() {
        ActivityContextHolder epubReaderPresenter = this.owner;

        // 来自 digest 页面
        new BookSyncUtils(epubReaderPresenter.context, 8);
        SharedPreferences bookSyncUtils = BookSyncUtils.digestPrefs;
        if (bookSyncUtils != null
                ? bookSyncUtils.getBoolean("digest_is_from_digest", false)
                : false) {
            new BookSyncUtils(epubReaderPresenter.context, 8);
            SharedPreferences bookSyncUtils2 = BookSyncUtils.digestPrefs;
            if (bookSyncUtils2 != null) {
                // Resetting the flag makes the next run take the alert branch; apply() writes the
                // change asynchronously.
                SharedPreferences.Editor edit = bookSyncUtils2.edit();
                if (edit != null) {
                    SharedPreferences.Editor putBoolean = edit.putBoolean("digest_is_from_digest", false);
                    if (putBoolean != null) {
                        putBoolean.apply();
                    }
                }
            }
            // new Handler() binds to the calling thread's Looper, so run must execute on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new BackgroundTask(3), 500);

        } else {

            // ViewActionListener receives this runnable and the value 13; the remaining arguments
            // go to DialogHelper unchanged.
            DialogHelper.getInstance().showAlert(
                    epubReaderPresenter.context,
                    "Demo\u66f8\u5eab",
                    "Demo\u66f8\u5eab \u6388\u6b0a\u6210\u529f",
                    epubReaderPresenter.context.getString(R.string.OK),
                    "",
                    new ViewActionListener(this, 13),
                    null,
                    true
            );
        }
    }
}
