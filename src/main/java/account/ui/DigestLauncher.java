/*
 * Starts digest loading off the main thread and later records the first digest id. loadDigest
 * hands a RedeemSubmitTask, given this launcher, to a one-shot single-thread executor.
 * saveDigestId stores the id in the private digest_id_sp preferences and posts a DispatchRunnable
 * to the UI thread.
 */
package account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldenor.prisaria.DigestLoadCallback;
import com.caldenor.epubreader.epubReaderMVP.RedeemSubmitTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.library.DispatchRunnable;

public final class DigestLauncher {
    public DigestLoadCallback digestView;
    public final Context context;

    public DigestLauncher(Context context) {
        this.context = context;
    }

    public final void loadDigest(Intent intent, String productId, String digestId, boolean showDigest, Object trendsItem) {
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        boolean autoScroll = showDigest;
        RedeemSubmitTask task = new RedeemSubmitTask(this, autoScroll, productId, digestId, trendsItem);
        threadPool.submit(task);
        // shutdown still lets the submitted task run but refuses new work, so each call's thread
        // ends once its task is done.
        threadPool.shutdown();
    }

    public final void saveDigestId(Intent intent, String productId, String digestId, Object trendsItem) {
        // The context must be an Activity, or the cast below throws ClassCastException.
        Context mContext = this.context;
        String DIGEST_ID_SP = "digest_id_sp";
        mContext.getSharedPreferences(DIGEST_ID_SP, Context.MODE_PRIVATE).edit().putString("first_digest_id", digestId).apply();
        ((Activity) mContext).runOnUiThread(new DispatchRunnable(8, this, intent));
    }
}
