/*
 * Shows the outcome of a certification as a dialog on the fragment held by the callback. Mode 0
 * shows the success message, stores the dialog in primaryTask and makes it non-cancelable. Every
 * other mode shows the failure message and stores the dialog in secondaryTask.
 */
package app.digest;

import com.example.pubushow.R;
import com.caldenor.prisaria.DigestSubscribeDialog;

public final class SubscribeResultRunnable implements Runnable {
    public final int mode;

    public final CertificationCallback callback;

    public SubscribeResultRunnable(CertificationCallback certificationCallback, int ni) {
        this.mode = ni;
        this.callback = certificationCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    DigestContentFragment host = this.callback.fragment;
                    DigestSubscribeDialog digestSubscribeDialog2 = new DigestSubscribeDialog(0);
                    host.primaryTask = digestSubscribeDialog2;
                    String title2 = host.context.getResources().getString(R.string.GtDigest);
                    String message2 = host.context.getResources()
                            .getString(com.caldenor.library.R.string.aptg_certification_success);
                    digestSubscribeDialog2.title = title2;
                    digestSubscribeDialog2.message = message2;
                    // Both dialogs go through the fragment manager of the static hostActivity, so
                    // that field must be set before this runs; the two tags tell the dialogs
                    // apart.
                    host.primaryTask.show(DigestContentFragment.hostActivity.getFragmentManager(), "SubscribeSuccessDialog");
                    host.primaryTask.setCancelable(false);
                    return;
                }
            default:
                {
                    DigestContentFragment host = this.callback.fragment;
                    DigestSubscribeDialog digestSubscribeDialog = new DigestSubscribeDialog(0);
                    host.secondaryTask = digestSubscribeDialog;
                    String title = host.context.getResources().getString(R.string.GtDigest);
                    String message = host.context.getResources()
                            .getString(com.caldenor.library.R.string.aptg_certification_failed);
                    digestSubscribeDialog.title = title;
                    digestSubscribeDialog.message = message;
                    // Unlike the success branch, this branch makes no setCancelable call on the
                    // failure dialog.
                    host.secondaryTask.show(DigestContentFragment.hostActivity.getFragmentManager(), "SubscribeFailDialog");
                    return;
                }
        }
    }
}
