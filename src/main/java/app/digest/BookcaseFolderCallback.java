/*
 * Handles the bookcase edit bar's folder events for a search bookcase fragment. With no folder, it
 * shows the fragment's floating button if there is one. When a folder is being set, it closes the
 * sliding drawer and opens the root-folder screen in edit mode for a result.
 */
package app.digest;

import account.ui.SelectionMode;
import android.view.View;

import com.caldenor.prisaria.view.BookcaseEditBar;

public final class BookcaseFolderCallback implements BookcaseEditBar.FolderSetting {
    public final SearchBookcaseFragment host;

    public BookcaseFolderCallback(SearchBookcaseFragment searchBookcaseFragment) {
        this.host = searchBookcaseFragment;
    }

    @Override
    public final void noFolder() {
        if (this.host.fab != null) {
            this.host.fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setFolder() {
        this.host.bookcaseEditBar.closeSlidingDrawer();
        // The host receives that screen's result under request code 13107.
        this.host.startActivityForResult(this.host.bookcaseHelper.createRootFolderIntent(this.host.getContext(), SelectionMode.EDIT_MODE, this.host.bookcaseType), 13107);
    }
}
