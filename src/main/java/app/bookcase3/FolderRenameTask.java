/*
 * Handles the server reply to a folder rename for a BookcaseFolderFragment, read from the UiTask
 * fields: target is the fragment, context the renamed folder and payload the new title. A null
 * reply closes the dialog and shows a network error. A "0" reply renames the local folder rows,
 * reports success, reloads the folder list and resets cached pending state. A "3" reply reports
 * that the folder already exists.
 */
package app.bookcase3;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.g_2;

import app.bookcase2.BookcaseCache;
import database.LocalDatabase;
import app.bookdetail.ui.FolderManager;
import app.bookdetail.ui.UiTask;
import app.bookcase.model.BookcaseFolder;
import app.support.ToastHelper;
import fcmtoken.MultiTaskHelper;
import com.caldenor.library.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class FolderRenameTask implements Runnable {
    public final UiTask owner;
    public final String result;

    public FolderRenameTask(UiTask owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        UiTask owner = this.owner;
        String result = this.result;
        // Any reply other than null, "0" or "3" does nothing, and on "3" the rename dialog stays
        // open.
        if (result == null) {
            Dialog dialog = ((BookcaseFolderFragment) owner.target).dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ((BookcaseFolderFragment) owner.target).showNetworkError();
            return;
        }
        if (result.equals("0")) {
            String oldTitle = ((BookcaseFolder) owner.context).path;
            String newTitle = (String) owner.payload;
            // An empty new title skips the database update, but the success path below still runs.
            if (!android.text.TextUtils.isEmpty(newTitle)) {
                String[] columns = {"folderTitle"};
                String[] values = {newTitle};
                String[] whereArgs = {oldTitle};
                LocalDatabase.database.update(LocalDatabase.tableNames[10], columns, values, "folderTitle=?", whereArgs);
            }

            BookcaseFolderFragment host = (BookcaseFolderFragment) owner.target;
            ToastHelper.showToast(host.getActivity(), 20, host.getActivity().getString(R.string.txt_bookcase_folder_rename_success));
            FolderManager.getInstance().clearItems();
            FolderAdapter folderAdapter = host.adapter;
            String path = ((BookcaseFolder) owner.context).path;
            BookcaseFolderFragment adapterHost = folderAdapter.host;
            ExecutorService executor = adapterHost.executor;
            // The reload is submitted only while the adapter host's executor exists and is not
            // shut down; the loading dialog is shown just before it.
            if (executor != null && !executor.isShutdown()) {
                adapterHost.loadingDialog.showDialog();
                adapterHost.executor.submit(new g_2(folderAdapter, true, path));
            }

            Dialog dialog = host.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            // The pending list is replaced with a new empty one before listeners are notified with
            // true.
            BookcaseCache.pendingList = new ArrayList<>();
            MultiTaskHelper.getSharedInstance().notifyListeners(true);
        } else if (result.equals("3")) {
            Context context = ((BookcaseFolderFragment) owner.target).context;
            ToastHelper.showToast(context, 20, context.getString(R.string.txt_bookcase_folder_exist));
        }
    }
}
