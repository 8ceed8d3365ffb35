/*
 * Connects the bookcase edit bar's two folder actions to the fragment given at construction.
 * Choosing no folder leaves editing, opens the folder-creation dialog for the fragment's current
 * content type, then exits edit mode. Choosing a folder switches the fragment into edit selection
 * mode.
 */
package app.bookcase;

import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.prisaria.view.BookcaseEditBar;

import account.ui.SelectionMode;

import app.bookdetail.ui.FolderManager;

public final class FolderSettingListener implements BookcaseEditBar.FolderSetting {
    public final MyPubuContentFragment fragment;

    public FolderSettingListener(MyPubuContentFragment myPubuContentFragment) {
        this.fragment = myPubuContentFragment;
    }

    @Override // com.caldenor.prisaria.view.BookcaseEditBar.FolderSetting
    public final void noFolder() {
        // Editing is cancelled before the dialog opens, and edit mode is exited with true only
        // afterwards. MyPubuContentAction's non-zero branch runs the same three steps.
        MyPubuContentFragment myPubuContentFragment = this.fragment;
        myPubuContentFragment.cancelEditing();
        FolderManager.getInstance().showCreateDialog(myPubuContentFragment.getCurrentContentType(), myPubuContentFragment.getActivity(), new TaggedDispatcher(myPubuContentFragment, 0));
        myPubuContentFragment.exitEditMode(true);
    }

    @Override // com.caldenor.prisaria.view.BookcaseEditBar.FolderSetting
    public final void setFolder() {
        MyPubuContentFragment myPubuContentFragment = this.fragment;
        myPubuContentFragment.enterMode(SelectionMode.EDIT_MODE, "");
    }
}
