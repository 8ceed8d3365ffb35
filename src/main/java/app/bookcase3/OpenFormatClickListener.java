/*
 * Handles the choice in a download-format dialog. Index 0 queues an epub download and any other
 * index queues a pdf download. Either way it closes the adapter's format dialog if it is present
 * and redraws the whole list.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.download2.DownloadManager;
import com.caldenor.network.beans.sub.ElementDetail;

public final class OpenFormatClickListener implements View.OnClickListener {

    public final int switchIndex;
    public final MyContentItemsAdapter presenter;
    public final Context context;
    public final ElementDetail book;

    public OpenFormatClickListener(final MyContentItemsAdapter presenter, Context context, ElementDetail element, int index) {
        this.switchIndex = index;
        this.presenter = presenter;
        this.context = context;
        this.book = element;
    }

    @Override
    public final void onClick(final View view) {
        switch (switchIndex) {

            case 0:
                DownloadManager.getInstance().addDownloadTask(context, book, "epub", false);
                final Dialog dialog = presenter.getFormatDialog();
                // The adapter may have no format dialog, so it is dismissed only when present.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only the epub branch sets the progress-wheel flag before the refresh, so that
                // row redraws showing progress.
                book.setShownProgressWheel(true);
                MyContentItemsAdapter presenter = this.presenter;
                presenter.notifyDataSetChanged();
                return;
            default:
                DownloadManager.getInstance().addDownloadTask(context, book, "pdf", false);
                final Dialog formatDialog = this.presenter.getFormatDialog();
                if (formatDialog != null) {
                    formatDialog.dismiss();
                }
                MyContentItemsAdapter presenter2 = this.presenter;
                presenter2.notifyDataSetChanged();
        }
    }
}
