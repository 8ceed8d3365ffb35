/*
 * Process-wide folder state for the bookcase: a selection list of BookcaseFolder items toggled by
 * path, the create-folder dialog, and a single-thread executor on which folder-creation tasks run
 * one at a time in submission order. Every change to the selection notifies the optional listener
 * through updateButtonState. The dialog field is written by showCreateDialog and later dismissed
 * by FolderResultTask, so that dismissal depends on showCreateDialog having run first.
 */
package app.bookdetail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bookcase.model.BookcaseFolder;
import app.log.DebugUtils;
import app.media.ViewActionListener;
import app.support.TaggedCallbackHolder;

public final class FolderManager {
    /**
     * Public and mutable; getInstance builds a new manager if this is ever set to null.
     */
    public static FolderManager instance = new FolderManager();
    public AlertDialog dialog;
    public TaggedCallbackHolder listener;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that first initialises
     * this class, so that thread needs one.
     */
    public final Handler handler = new Handler();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ArrayList items = new ArrayList();

    public static FolderManager getInstance() {
        if (instance == null) {
            instance = new FolderManager();
        }
        return instance;
    }

    public final void clearItems() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            arrayList.clear();
        }
        TaggedCallbackHolder taggedCallbackHolder = this.listener;
        if (taggedCallbackHolder != null) {
            taggedCallbackHolder.updateButtonState();
        }
    }

    /**
     * Joins the folderIds of the selection with commas, skipping nulls: folders "3", null, "7"
     * build "3,7," and return "3,7", and an empty selection returns "".
     */
    public final String getItemIds() {
        String str = "";
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            String str2 = ((BookcaseFolder) it.next()).folderId;
            if (str2 != null) {
                str = new StringBuilder().append(str).append(str2).append(",").toString();
            }
        }
        // Drop the trailing comma
        if (str.length() != 0) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    public final void showCreateDialog(int i, Context context, FolderCallback folderCallback) {
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(context);
        commonDialogBuilder.showTitle(context.getResources().getString(R.string.txt_bookcase_folder_new_title));
        View inflate = LayoutInflater.from(context).inflate(com.caldenor.prisaria.R.layout.folder_input_dialog, (ViewGroup) null);
        EditText editText = (EditText) inflate.findViewById(com.caldenor.prisaria.R.id.editFolder);
        commonDialogBuilder.addContent(inflate);
        // Kind 0 clears input that starts with whitespace and trims it to a display width of 40.
        editText.addTextChangedListener(new LengthLimitWatcher(editText, 0));
        commonDialogBuilder.showOkButton(context.getString(com.caldenor.prisaria.R.string.OK), new FolderCreateClick(this, context, editText, i, folderCallback));
        commonDialogBuilder.showCancelButton(context.getString(com.example.pubushow.R.string.Cancel), new ViewActionListener(this, 26));
        this.dialog = commonDialogBuilder.show();
    }

    /**
     * Toggles by path, not by object identity: when a folder with the same path is already
     * selected, the first match is removed, otherwise the folder is appended; either way the
     * listener is notified once.
     */
    public final void toggleItem(BookcaseFolder bookcaseFolder) {
        String str = bookcaseFolder.path;
        DebugUtils.ensureReady();
        if (this.items == null) {
            this.items = new ArrayList();
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (((BookcaseFolder) this.items.get(i)).path.equals(bookcaseFolder.path)) {
                this.items.remove(i);
                TaggedCallbackHolder taggedCallbackHolder = this.listener;
                if (taggedCallbackHolder != null) {
                    taggedCallbackHolder.updateButtonState();
                    return;
                }
                return;
            }
        }
        this.items.add(bookcaseFolder);
        TaggedCallbackHolder taggedCallbackHolder2 = this.listener;
        if (taggedCallbackHolder2 != null) {
            taggedCallbackHolder2.updateButtonState();
        }
    }
}
