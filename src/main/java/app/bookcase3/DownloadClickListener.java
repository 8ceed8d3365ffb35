package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.download2.DownloadManager;
import app.download2.FileType;
import kotlin.jvm.functions.Function0;
import app.network.api.QuadeRoUtils;
import util.BitUtils;

import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.ClickableRunnable;

/**
 * Starts, pauses, resumes or cancels the download of a book item.
 */
public final class DownloadClickListener implements View.OnClickListener {

    /** The owning adapter. */
    public final MyContentItemsAdapter owner;

    /** The view to be operated on. */
    public final ConstraintLayout target;

    /** The progress circle type. */
    public final int progressType;

    /** The book being operated on. */
    public final ElementDetail book;

    /** The download file type. See {@link app.download2.FileType}. */
    public final FileType downloadFileType;

    /** Callback to be executed after the operation. */
    public final Function0 callback;

    /**
     * Constructs a new listener.
     *
     * @param owner
     *            the owning adapter
     * @param target
     *            the view to operate on
     * @param progressType
     *            the progress circle type
     * @param book
     *            the book to operate on
     * @param downloadFileType
     *            the download file type
     * @param callback
     *            callback to be executed after the operation
     */
    public DownloadClickListener(
        final MyContentItemsAdapter owner,
        final ConstraintLayout target,
        final int progressType,
        final ElementDetail book,
        final FileType downloadFileType,
        final Function0 callback
    ) {
        this.owner = owner;
        this.target = target;
        this.progressType = progressType;
        this.book = book;
        this.downloadFileType = downloadFileType;
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        final MyContentItemsAdapter owner = this.owner;
        final ConstraintLayout view = this.target;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(view, "$target");

        final int progressCircleType = this.progressType;
        QuadeRoUtils.throwIfNull(progressCircleType, "$progressCircleType");

        final ElementDetail book = this.book;
        Intrinsics.checkNotNullParameter(book, "$book");

        final FileType downloadFileType = this.downloadFileType;
        Intrinsics.checkNotNullParameter(downloadFileType, "$downloadFileType");

        final Function0 callback = this.callback;

        final Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "target.context");

        // Without a network connection the click only shows a toast, and the callback is not run.
        if (this.owner.ensureNetworkToast(context)) {
            // Disables the view and posts a ClickableRunnable for one second later, so repeated
            // taps in that window are ignored.
            view.setClickable(false);
            new Handler().postDelayed(new ClickableRunnable(view, 1), 1000L);

            // The decoded mode picks the action: 0 cancels a waiting task, 1 pauses, and 2 resumes
            // or starts. Any other value changes nothing, but the callback still runs.
            final int mode = BitUtils.decodeMode(progressCircleType);
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        DownloadManager manager = DownloadManager.getInstance();
                        String docId = book.getDocumentId();
                        // An existing task for this document id is resumed. Otherwise a new task
                        // is added, but only while the adapter still has a context.
                        if (manager.tasksByDocId.get(docId) != null) {
                            DownloadManager.getInstance().resumeTask(book.getDocumentId());
                        } else {
                            Context ctx = owner.getContext();
                            if (ctx != null) {
                                // The format follows the FileType ordinal: 0 and 2 request
                                // "jpeg_300dpi" and 1 requests "epub". Any other ordinal adds no
                                // task.
                                switch (downloadFileType.ordinal()) {
                                    case 0:
                                        DownloadManager.getInstance().addDownloadTask(ctx, book, "jpeg_300dpi", false);
                                        break;
                                    case 1:
                                        DownloadManager.getInstance().addDownloadTask(ctx, book, "epub", false);
                                        break;
                                    case 2:
                                        DownloadManager.getInstance().addDownloadTask(ctx, book, "jpeg_300dpi", false);
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    DownloadManager.getInstance().pauseTask(book.getDocumentId());
                }
            } else {
                DownloadManager.getInstance().cancelWaitingTask(book.getDocumentId());
            }

            ((Function0) callback).invoke();
        }
    }
}
