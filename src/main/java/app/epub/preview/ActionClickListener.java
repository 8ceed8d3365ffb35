/*
 * Shows a toast with the R.string.TTSEmpty text when run. PreviewPageController posts it to the UI
 * thread through runOnUiThread when the remaining chapters hold no text.
 */
package app.epub.preview;

import android.content.Context;

import app.support.ToastHelper;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.library.R;

public final class ActionClickListener implements Runnable {
    public final EpubReaderPreviewActivity activity;

    public ActionClickListener(EpubReaderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int messageId = R.string.TTSEmpty;
        Context context = this.activity;
        ToastHelper.showToast(context, 5, context.getString(messageId));
    }
}
