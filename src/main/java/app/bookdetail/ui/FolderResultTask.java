/*
 * Applies the outcome string of a folder-creation request. "0" records the folder locally, shows a
 * toast, notifies the callback and closes FolderManager's dialog, while "3" only shows a toast.
 */
package app.bookdetail.ui;

import android.content.Context;

import androidx.fragment.app.m1_2;

import com.caldenor.library.R;

import app.support.ToastHelper;
import database.LocalDatabase;

public final class FolderResultTask implements Runnable {
    public final m1_2 state;
    public final String result;

    public FolderResultTask(m1_2 task, String str) {
        this.state = task;
        this.result = str;
    }

    @Override
    public final void run() {
        // "0" means the folder was created, "3" that it already exists
        if (this.result == null) {
            ((FolderManager) this.state.f).dialog.dismiss();
            return;
        } else if (this.result.equals("0")) {
            LocalDatabase.addFolder((String) this.state.c);
            m1_2 task = this.state;
            ToastHelper.showToast((Context) task.d, 20, ((Context) task.d).getString(R.string.txt_bookcase_folder_create));
            ((FolderCallback) this.state.e).onFolderCreated((String) this.state.c);
            ((FolderManager) this.state.f).dialog.dismiss();
            return;
        } else if (this.result.equals("3")) {
            m1_2 task2 = this.state;
            ToastHelper.showToast((Context) task2.d, 20, ((Context) task2.d).getString(R.string.txt_bookcase_folder_exist));
            return;
        } else {
            return;
        }
    }
}
