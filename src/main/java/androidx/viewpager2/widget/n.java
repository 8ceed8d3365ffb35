package androidx.viewpager2.widget;

import android.app.Activity;

import androidx.core.provider.FontsContractCompat;
import androidx.media.h_2;

import account.ui.ActionDispatcher;

import com.caldenor.prisaria.EsliteLoginActivity;

/**
 * One Runnable for several UI-thread results; kind picks the step, target is the task or object
 * that posted it and value its result code.
 */
public final class n implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public n(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // A reading-now download's percentage (ReaderMessageHandler's what) shows on the detail page's wheel,
                // on its 360 scale as ProgressUpdater shows a preview download.
                com.caldenor.prisaria.BookDetailActivity activity = (com.caldenor.prisaria.BookDetailActivity) ((app.licenses.CompositeHandler) this.target).target;
                activity.progressWheel.setProgress(this.value * 360 / 100);
                activity.progressWheel.setText(this.value + "%");
                return;
            }
            case 4: {
                // The Eslite sign-in task is done: status 0 closes the login screen as signed in,
                // anything else offers a retry.
                EsliteLoginActivity activity = (EsliteLoginActivity) ((h_2) this.target).c;
                activity.loadingDialog.dismissDialog();
                if (this.value == 0) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.showRetryDialog(activity.context, "登入失敗");
                }
                return;
            }
            case 8: {
                // The font request failed (TaggedHolder.dispatchResult): the listener hears the reason, as a loaded
                // typeface goes to it through TaskDispatcher kind 23.
                FontsContractCompat.FontRequestCallback listener = (FontsContractCompat.FontRequestCallback) ((ActionDispatcher) this.target).target;
                if (listener != null) {
                    listener.onTypefaceRequestFailed(this.value);
                }
                return;
            }
            default:
                return;
        }
    }
}
