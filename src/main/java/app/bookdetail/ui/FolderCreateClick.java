/*
 * Handles the OK press of the create-folder dialog built by FolderManager.showCreateDialog. It
 * checks the network first and then the entered name. Only when both pass does it hand the name,
 * folder id, context and callback to a task on the manager's single-thread executor, so the click
 * returns without waiting for the request.
 */
package app.bookdetail.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.m1_2;

import com.example.pubushow.R;
import com.caldenor.prisaria.ClickHandler;

import app.download.BookDownloader;
import app.support.DialogHelper;
import app.support.ToastHelper;

public final class FolderCreateClick implements View.OnClickListener {
    public final Context context;
    public final EditText editText;
    /**
     * Passed unchanged into the creation task; this class never reads it.
     */
    public final int folderId;
    public final FolderManager manager;
    public final FolderCallback callback;

    public FolderCreateClick(FolderManager manager, Context context, EditText editText, int i, FolderCallback callback) {
        this.manager = manager;
        this.context = context;
        this.editText = editText;
        this.folderId = i;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (!BookDownloader.getInstance().isNetworkConnected(this.context)) {
            this.manager.getClass();
            Context context = this.context;
            DialogHelper.getInstance().showAlert(context, null, context.getString(R.string.neednetwork), context.getString(com.caldenor.prisaria.R.string.OK), null, new ClickHandler(5), null, true);
        } else if (!this.editText.getText().toString().isEmpty()) {
            String obj = this.editText.getText().toString();
            this.manager.getClass();
            m1_2 task = new m1_2(this.manager, obj, this.folderId, this.context, this.callback, 5);
            this.manager.executor.submit(task);
        } else {
            Context context2 = this.context;
            ToastHelper.showToast(context2, 10, context2.getString(com.caldenor.library.R.string.addFolderMessagePlaceHolder));
        }
    }
}
