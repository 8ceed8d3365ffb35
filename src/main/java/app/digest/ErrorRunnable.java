/*
 * Tells the user an article cannot be read, then finishes the fragment's activity. In editorMode
 * the toast shows a fixed string; otherwise it shows the ArticleTemporaryUnavailable resource.
 * getActivity() is not checked here, so the fragment must still be attached.
 */
package app.digest;

import android.content.Context;

import com.caldenor.library.R;

import app.support.ToastHelper;

public final class ErrorRunnable implements Runnable {

    public final androidx.recyclerview.widget.f_2 owner;

    public ErrorRunnable(androidx.recyclerview.widget.f_2 holder) {
        this.owner = holder;
    }

    @Override
    public void run() {

        if (((DigestContentFragment)owner.e).editorMode) {

            ToastHelper.showToast((Context) owner.d, 5, "此文章轉檔中，暫時無法閱讀，請稍候在試");

        } else {

            ToastHelper.showToast((Context) owner.d, 5, ((DigestContentFragment)owner.e).getString(R.string.ArticleTemporaryUnavailable));
        }

        ((DigestContentFragment)owner.e).getActivity().finish();

    }
}
