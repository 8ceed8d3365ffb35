/*
 * Handles long presses on bookcase adapter rows, with the variant choosing between two behaviours.
 * Variants 0 to 2 toggle the folder at the captured position, while 3 and above enter edit mode
 * with the pressed element as the only selection in the shared FolderManager. Both paths do
 * nothing while a sync is in progress, as judged by BookcaseUtils.checkSyncInProgress using the
 * adapter's context.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;
import android.view.View;

import com.caldenor.network.beans.sub.ElementDetail;

import account.ui.BookcaseUtils;
import app.bookdetail.ui.FolderManager;

public final class ElementLongClickListener implements View.OnLongClickListener {
    public final int variant;
    public final MyContentItemsAdapter adapter;
    /**
     * Row index captured when the listener was created; it is not updated if the list changes
     * afterwards.
     */
    public final int position;

    public ElementLongClickListener(MyContentItemsAdapter adapter, int position, int variant) {
        this.variant = variant;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every branch returns true, so the long press is consumed even when nothing happens. As a
        // result the view does not also deliver a normal click for it.
        switch (variant) {
            // Variants 0, 1 and 2 behave identically: outside a sync, each toggles the folder at
            // this position.
            case 0: {
                MyContentItemsAdapter adapter = this.adapter;
                Context context = adapter.getContext();
                if (!BookcaseUtils.checkSyncInProgress(context)) {
                    adapter.toggleFolder(this.position);
                }
                return true;
            }
            case 1: {
                MyContentItemsAdapter adapter = this.adapter;
                Context context = adapter.getContext();
                if (!BookcaseUtils.checkSyncInProgress(context)) {
                    adapter.toggleFolder(this.position);
                }
                return true;
            }
            case 2: {
                MyContentItemsAdapter adapter = this.adapter;
                Context context = adapter.getContext();
                if (!BookcaseUtils.checkSyncInProgress(context)) {
                    adapter.toggleFolder(this.position);
                }
                return true;
            }
            case 3: {
                MyContentItemsAdapter adapter = this.adapter;
                Context context = adapter.getContext();
                // Edit mode is entered only once. A long press while already editing is ignored,
                // so the current selection survives.
                if (!BookcaseUtils.checkSyncInProgress(context) && !adapter.getEditMode()) {
                    // The bounds check skips a captured position that lies past the end of the
                    // sorted and filtered list. This can happen if that list has shrunk since the
                    // listener was built.
                    if (adapter.getSortedAndFilteredBookList().size() > this.position) {
                        adapter.setEditMode(true);
                        // Clearing before toggling makes the pressed element's folder bean the
                        // sole selected item. onRefreshRequested is then sent through the
                        // adapter's listener so the rows can redraw in edit mode.
                        FolderManager.getInstance().clearItems();
                        FolderManager.getInstance().toggleItem(((ElementDetail) adapter.getSortedAndFilteredBookList().get(this.position)).getBookcaseFolderBean());
                        adapter.getListener().onRefreshRequested();
                    }
                }
                return true;
            }
            // Same edit-mode entry as variant 3, used for every variant above 3.
            default: {
                MyContentItemsAdapter adapter = this.adapter;
                Context context = adapter.getContext();
                if (!BookcaseUtils.checkSyncInProgress(context) && !adapter.getEditMode()) {
                    if (adapter.getSortedAndFilteredBookList().size() > this.position) {
                        adapter.setEditMode(true);
                        FolderManager.getInstance().clearItems();
                        FolderManager.getInstance().toggleItem(((ElementDetail) adapter.getSortedAndFilteredBookList().get(this.position)).getBookcaseFolderBean());
                        adapter.getListener().onRefreshRequested();
                    }
                }
                return true;
            }
        }
    }
}
