/*
 * When the bookcase edit bar closes, this shows a SearchBookcaseFragment's floating action button
 * again unless its adapter is still in edit mode. A missing adapter counts as not editing, and a
 * missing button is skipped.
 */
package app.digest;

import android.view.View;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.view.BookcaseEditBar;

public final class FabRestoreOnCloseListener implements BookcaseEditBar.OnCloseListener {
    public final SearchBookcaseFragment owner;

    public FabRestoreOnCloseListener(SearchBookcaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClose() {
        SearchBookcaseFragment fragment = this.owner;
        MyContentItemsAdapter adapter = fragment.adapter;
        if (adapter == null || !adapter.getEditMode()) {
            FloatingActionButton fab = fragment.fab;
            if (fab != null) {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }
}
