/*
 * Handles the four action-bar buttons of the folder screen by view id, working on the selection
 * held in the FolderManager singleton and on the owning fragment's adapter and dialog fields.
 * Cancel clears that selection and hides the edit bar, rename needs exactly one selected folder,
 * delete builds a confirmation dialog whose buttons are handled by other listeners, and select-all
 * switches between no folders and every folder the adapter shows. Taps on any other view do
 * nothing.
 */
package app.bookcase3;

import android.view.View;
import android.widget.CheckBox;

import app.bookcase.model.BookcaseFolder;
import app.bookdetail.ui.FolderManager;
import app.support.TaggedCallbackHolder;
import app.support.ToastHelper;
import app.work.AppConfig;

import com.caldenor.prisaria.ChapterListener;
import com.caldenor.prisaria.R;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;

/**
 * Click handler for folder-mode action bar buttons.
 * Handles edit, delete, select-all, and cancel operations.
 */
public final class FolderActionClickListener implements View.OnClickListener {

    /** The owning fragment. */
    public final BookcaseFolderFragment owner;

    /**
     * Constructs a new listener.
     *
     * @param owner
     *            the owning fragment
     */
    public FolderActionClickListener(
        final BookcaseFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.rl_cancel) {
            // Cancel
            owner.exitSelectMode();
            // Selection mode is left first, then the shared selection is emptied and the edit bar
            // hidden, so nothing stays selected after cancel.
            FolderManager.getInstance().clearItems();
            owner.editBar.setVisibility(View.GONE);
        } else if (id == R.id.rl_edit) {
            // Rename
            final ArrayList items =
                FolderManager.getInstance().items;
            int count = 0;
            if (items != null) {
                count = items.size();
            }

            // With zero or several folders selected the tap is ignored without a message; with
            // exactly one, that folder goes to the rename dialog.
            if (count == 1) {
                final FolderManager manager =
                    FolderManager.getInstance();
                final ArrayList selected = manager.items;
                final BookcaseFolder folder =
                    selected != null && selected.size() > 0
                        ? (BookcaseFolder) manager.items.get(0)
                        : null;
                BookcaseFolderFragment.showRenameDialog(owner, folder);
            }

        } else if (id == R.id.rl_delete) {
            // Delete
            final String selectedFolderIds =
                FolderManager.getInstance().getItemIds();
            // An empty id string from getItemIds means nothing is selected, which shows a toast
            // instead of the dialog.
            if (selectedFolderIds.equals("")) {
                ToastHelper.showToast(owner.context,
                    20,
                    owner.getString(com.caldenor.library.R.string.pleaseSelectFolders));
            } else {
                final int selectedCount =
                    BookcaseFolderFragment.DEFAULT_MODE;
                owner.getClass();

                final CommonDialogBuilder builder =
                    new CommonDialogBuilder(owner.getActivity());

                final View checkboxView =
                    owner.inflater.inflate(
                        R.layout.folder_delete_book_checkbox, null);

                final View oneClickRow =
                    checkboxView.findViewById(
                        R.id.llSelectOneClick);
                final CheckBox oneClickCheckbox =
                    checkboxView.findViewById(
                        R.id.cb_delete_book);

                // The one-click row is hidden when AppConfig.shouldHideOneClick() is true; the
                // checkbox is still passed to the OK handler.
                if (AppConfig.shouldHideOneClick()) {
                    oneClickRow.setVisibility(View.GONE);
                }

                builder.showTitle(owner.getString(com.caldenor.library.R.string.deleteFolder));
                builder.addContentWithoutPadding(checkboxView);
                // The cancel button's DismissClickListener dismisses owner.dialog, which is why
                // the dialog returned by show() is stored there below.
                builder.showCancelButton(
                    owner.getString(com.example.pubushow.R.string.Cancel),
                    new DismissClickListener(owner, 0));
                builder.showOkButton(
                    owner.getString(R.string.OK),
                    new ChapterListener(18,
                        owner,
                        oneClickCheckbox));

                owner.dialog = builder.show();
            }
        } else if (id == R.id.rl_select_all) {
            // Select all / deselect all
            final FolderManager folderManager =
                FolderManager.getInstance();
            final ArrayList currentItems = owner.adapter.folders;

            folderManager.getClass();
            final int currentCount = currentItems.size();
            final int totalCount = folderManager.items.size();

            // Compares counts only: with 5 folders shown and 2 selected the selection becomes all
            // 5; with all 5 selected it becomes empty.
            if (currentCount == totalCount) {
                folderManager.items.clear();
            } else {
                folderManager.items.clear();
                folderManager.items.addAll(currentItems);
            }

            final TaggedCallbackHolder listener =
                folderManager.listener;
            // The listener, when set, refreshes the button state, and the adapter then redraws its
            // rows to match the new selection.
            if (listener != null) {
                listener.updateButtonState();
            }

            owner.adapter.notifyDataSetChanged();
        }
    }
}
