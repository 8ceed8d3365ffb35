package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.download2.DownloadManager;
import kotlin.jvm.functions.Function0;
import app.support.BookFileManager;

import com.caldenor.network.beans.sub.ElementDetail;

/**
 * Stops a book's download task and deletes its files, then updates the
 * adapter on the UI thread.
 */
public final class DownloadTask implements Runnable {

    /** The owning adapter. */
    public final MyContentItemsAdapter adapter;

    /** The book being operated on. */
    public final ElementDetail book;

    /** Callback to be executed after the operation. */
    public final Lambda onDone;

    /**
     * 0 runs the delete step and any other value runs the UI-thread follow-up. The two
     * constructors differ only in argument order, setting 0 and 1 respectively.
     */
    public final int phase;

    /**
     * Constructs the task that deletes the book's files.
     *
     * @param book
     *            the book to delete files for
     * @param adapter
     *            the owning adapter
     * @param onDone
     *            callback to be executed after deletion
     */
    public DownloadTask(
        final ElementDetail book,
        final MyContentItemsAdapter adapter,
        final Function0 onDone
    ) {

        phase = 0;

        this.book = book;
        this.adapter = adapter;
        this.onDone = (Lambda) onDone;
    }

    /**
     * Constructs the task that runs on the UI thread after deletion.
     *
     * @param owner
     *            the owning adapter
     * @param book
     *            the book that was operated on
     * @param callback
     *            callback to be executed afterwards
     */
    public DownloadTask(
        final MyContentItemsAdapter owner,
        final ElementDetail book,
        final Function0 callback
    ) {

        phase = 1;

        this.adapter = owner;
        this.book = book;
        this.onDone = (Lambda) callback;
    }

    @Override
    public void run() {
        switch (phase) {
            case 0: {
                // Delete
                final ElementDetail book = this.book;
                final MyContentItemsAdapter adapter = this.adapter;
                final Lambda onDone = this.onDone;

                Intrinsics.checkNotNullParameter(
                    book,
                    "$book");

                Intrinsics.checkNotNullParameter(
                    adapter,
                    "this$0");

                // The download is stopped before its files are deleted, so a running task is not
                // left writing into removed files.
                DownloadManager.getInstance().stopTask(book.getDocumentId());
                BookFileManager.deleteBookFiles(book);

                final Activity activity = adapter.getActivity();
                // If the activity is finishing, both the follow-up and onDone are skipped.
                if (!activity.isFinishing()) {
                    // Posts the phase 1 task, built with the (adapter, book, callback)
                    // constructor.
                    activity.runOnUiThread(
                        new DownloadTask(
                            adapter, book, (Function0) onDone
                        )
                    );
                }
                break;
            }
            default: {
                // UI-thread follow-up
                final MyContentItemsAdapter adapter = this.adapter;
                final ElementDetail book = this.book;
                final Lambda onDone = this.onDone;

                Intrinsics.checkNotNullParameter(
                    adapter,
                    "this$0");

                Intrinsics.checkNotNullParameter(
                    book,
                    "$book");

                // Runs on the UI thread and invokes onDone afterwards; the cast requires onDone to
                // be a Function0.
                final Context context = adapter.getContext();
                adapter.showFormatDialog(context, book);

                ((Function0) onDone).invoke();
                break;
            }
        }
    }
}
