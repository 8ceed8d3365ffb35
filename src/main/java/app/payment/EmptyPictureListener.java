/*
 * Implements WebView.PictureListener with an empty onNewPicture, so every new-picture notification
 * is ignored.
 */
package app.payment;

import android.graphics.Picture;
import android.webkit.WebView;

public final class EmptyPictureListener implements WebView.PictureListener {
    public EmptyPictureListener() {
    }

    @Override
    public final void onNewPicture(WebView webView, Picture picture) {
    }
}
