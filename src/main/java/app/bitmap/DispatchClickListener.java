/*
 * Routes one click to one of several screens or list rows: the action code fixed at construction
 * decides how the untyped target is cast and which work runs. Codes 0 to 5 each expect one target
 * type, and any other code treats the target as a search-history row, so a mismatched pair fails
 * with ClassCastException on click. The add-to-folder paths share one flow: they stop when
 * ElementDetailHolder holds no details or the network is down, build the folder key, then hand off
 * to a background task.
 */
package app.bitmap;

import android.content.SharedPreferences;
import android.view.View;

import app.bookcase.model.BookcaseFolder;
import app.bookcase3.AddCountViewHolder;
import app.bookcase3.AddFolderViewHolder;
import app.bookcase3.BookcaseFolderFragment;
import app.bookcase3.FolderAdapter;
import app.bookcase3.FolderViewHolder2;
import app.bookdetail.ui.FolderManager;
import app.bookdetail.ui.UiTask;
import app.cache2.ElementDetailHolder;
import app.datasync.UserDataSync;
import app.digest2.AllYouCanScrollFragment2;
import app.digest2.ChooseMySubscribeFragment;
import app.download.BookDownloader;
import app.reader3.DeleteNoteAction;
import app.reader3.SearchHistoryHolder;

import com.google.gson.Gson;
import com.caldenor.quadero.ReaderSearchActivity;

import java.util.ArrayList;
import java.util.Collection;

public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;

    public final int action;

    public DispatchClickListener(Object target, final int action) {
        super();
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        final Object self = target;
        switch (action) {
            case 0:
                ((DeleteNoteAction)self).invoke();
                break;
            case 1:
                final int ZERO = ChooseMySubscribeFragment.ZERO;
                ChooseMySubscribeFragment fragment = (ChooseMySubscribeFragment) self;
                fragment.loadData();
                break;
            case 2:
                final int ZERO2 = AllYouCanScrollFragment2.ZERO;
                AllYouCanScrollFragment2 fragment2 = (AllYouCanScrollFragment2) self;
                fragment2.unconnectLayout.setVisibility(View.GONE);
                break;
            case 3:
                AddFolderViewHolder holder1 = (AddFolderViewHolder) self;
                FolderManager.getInstance().showCreateDialog(holder1.adapter.host.contentType, holder1.adapter.host.getActivity(), new UserDataSync(holder1));
                break;
            case 4:
                AddCountViewHolder holder2 = (AddCountViewHolder) self;
                // With no details held there is nothing to add, so the click is ignored without
                // any network check.
                if (ElementDetailHolder.getInstance().details.size() == 0) {
                    break;
                }
                if (!BookDownloader.getInstance().isNetworkConnected(holder2.adapter.host.context)) {
                    holder2.adapter.host.showNetworkError();
                    break;
                }
                String currentFolderKey = holder2.adapter.host.currentFolderKey;
                // Content type 2 prefixes keys with m_, except an empty key, which passes through
                // unchanged; e.g. key 12 becomes m_12.
                if (holder2.adapter.host.contentType == 2 && !currentFolderKey.isEmpty()) {
                    currentFolderKey = "m_" + holder2.adapter.host.currentFolderKey;
                }
                // Skips the MAIN folder and any executor that is missing or shut down, since
                // submit on a shut-down executor would throw RejectedExecutionException.
                if (currentFolderKey.equals("MAIN") || holder2.adapter.host.executor == null || holder2.adapter.host.executor.isShutdown()) {
                    break;
                }
                holder2.adapter.host.executor.submit(new UiTask(holder2.adapter, currentFolderKey, holder2, 4));
                break;
            case 5:
                FolderViewHolder2 holder3 = (FolderViewHolder2) self;
                // The row position is read back from the container's tag, so the tag must hold a
                // decimal index into adapter.folders or parseInt throws NumberFormatException.
                String number = holder3.container.getTag().toString();
                int index = Integer.parseInt(number);
                FolderAdapter adapter = holder3.adapter;
                // Edit mode wins over select mode; only when neither is on does the tap add items
                // to the tapped folder, with the same checks and key rule as case 4.
                if (adapter.host.editMode) {
                    BookcaseFolderFragment.showRenameDialog(adapter.host, (BookcaseFolder) adapter.folders.get(index));
                }
                else if (holder3.adapter.host.selectMode) {
                    FolderManager.getInstance().toggleItem((BookcaseFolder) holder3.adapter.folders.get(index));
                    holder3.adapter.refresh();
                }
                else if (ElementDetailHolder.getInstance().details.size() != 0) {
                    if (!BookDownloader.getInstance().isNetworkConnected(holder3.adapter.host.context)) {
                        holder3.adapter.host.showNetworkError();
                    }
                    else {
                        String currentFolderKey2 = holder3.adapter.host.currentFolderKey;
                        String folderKey = holder3.adapter.host.contentType == 2 && !currentFolderKey2.isEmpty() ? "m_" + holder3.adapter.host.currentFolderKey : currentFolderKey2;
                        FolderAdapter.submitFolderTask(holder3.adapter, holder3, (BookcaseFolder) holder3.adapter.folders.get(index), folderKey);
                    }
                }
                break;
            default:
                final SearchHistoryHolder holder4 = (SearchHistoryHolder) self;
                final ReaderSearchActivity activity = holder4.activity;
                final app.util.SearchHistoryHolder historyManager = activity.historyManager;
                final String keyword = holder4.titleText.getText().toString();
                final Collection<String> searchHistory = (Collection<String>) historyManager.getSearchHistory();
                // Copies the history into a new mutable list so the stored collection is left
                // untouched; remove drops only the first entry equal to the keyword.
                ArrayList<String> history = (ArrayList<String>) kotlin.collections.CollectionsKt.toMutableList(searchHistory);
                history.remove(keyword);
                final String json = ((Gson) historyManager.secondary).toJson(history);
                ((SharedPreferences) historyManager.primary).edit().putString("search_history", json).apply();
                activity.showSearchHistory();
                break;
        }
    }
}
