package app.support;

import app.reader.ClickRunnable;

import com.caldenor.library.R;

/**
 * Shows the authorization failure alert.
 */
public final class AuthFailureRunnable implements Runnable {

    public final ClickRunnable holder;

    public AuthFailureRunnable(ClickRunnable runnableHolder) {
        this.holder = runnableHolder;
    }

    @Override
    public final void run() {
        DialogHelper instance = DialogHelper.getInstance();
        // holder.target must be an ActivityContextHolder, or this cast throws. The alert
        // has an OK button and no listener.
        ActivityContextHolder readerPresenter = (ActivityContextHolder) this.holder.target;
        instance.showAlert(
                readerPresenter.context,
                "Demo\u66f8\u5eab",
                "Demo\u66f8\u5eab \u6388\u6b0a\u5931\u6557",
                readerPresenter.context.getString(R.string.OK),
                "",
                null,
                null,
                true);
    }
}
