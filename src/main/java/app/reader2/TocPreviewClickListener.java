/*
 * Click handler for locked preview chapters: it shows the preview_toc message as a toast instead
 * of navigating.
 */
package app.reader2;

import android.view.View;

import com.caldenor.library.R;

import app.support.ToastHelper;

public final class TocPreviewClickListener implements View.OnClickListener {
    public  TocPreviewClickListener() {
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToast(v.getContext(), 20, v.getContext().getString(R.string.preview_toc));
    }
}
