/*
 * Reacts to the search box of ReaderSearchActivity. Clearing the box shows the history panel again
 * when any history exists. Submitting a usable keyword shows the progress bar, hides the history,
 * stores and redisplays the keyword and records it on the activity for result highlighting. It
 * then queues a WorkTask on the controller's loader executor.
 */
package app.reader3;

import android.view.View;

import com.caldenor.base.SearchListener;
import com.caldenor.library.R;
import com.caldenor.quadero.ReaderSearchActivity;

import app.base.contracts.PagePreviewController;
import app.base.contracts.WorkTask;
import app.support.ToastHelper;

public final class SearchInputListener implements SearchListener {
    public final ReaderSearchActivity activity;

    public SearchInputListener(ReaderSearchActivity reader) {
        this.activity = reader;
    }

    @Override
    public final void onClear() {
        ReaderSearchActivity reader = this.activity;
        if (!reader.historyManager.getSearchHistory().isEmpty()) {
            reader.historyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSubmit(final String keyword) {
        ReaderSearchActivity reader = this.activity;
        // Submits are ignored silently until the activity has its controller and book id, and for
        // null or empty keywords.
        if (reader.controller == null ||
            reader.bookId == null ||
            keyword == null ||
            keyword.isEmpty()) {
            return;
        }
        // Reject whitespace-only queries.
        boolean onlyWhitespace = true;
        for (int i = 0, n = keyword.length(); i < n; i++) {
            if (!Character.isWhitespace(keyword.charAt(i))) {
                onlyWhitespace = false;
                break;
            }
        }
        // "   " is rejected with a toast, while " cat " passes and is saved and searched with its
        // spaces kept.
        if (onlyWhitespace) {
            ToastHelper.showToast(reader, 1, reader.getString(R.string.PleaseWriteDownYourMessage));
            return;
        }
        reader.progressBar.setVisibility(View.VISIBLE);
        reader.historyContainer.setVisibility(View.GONE);
        reader.historyManager.saveSearchKeyword(keyword);
        reader.showSearchHistory();
        reader.keyword = keyword;
        PagePreviewController controller = reader.controller;
        // bookId must hold a decimal number, or Long.valueOf throws NumberFormatException after
        // the keyword has already been saved.
        long bookIdValue = Long.valueOf(reader.bookId);
        SearchHost host = reader.searchClickListener;
        controller.getClass();
        WorkTask task = new WorkTask(controller, bookIdValue, keyword, host, 0);
        controller.loaderExecutor.submit(task);
    }
}
