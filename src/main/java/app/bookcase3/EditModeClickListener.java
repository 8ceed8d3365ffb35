/*
 * Routes a click to one of two actions on its CollectionsFragment, chosen by the index fixed at
 * construction.
 */
package app.bookcase3;

import android.view.View;

/**
 * Index 0 retries loading. Any other index turns on editing and hides the fab.
 */
public final class EditModeClickListener implements View.OnClickListener {

    public final int switchIndex;
    public final CollectionsFragment owner;

    public EditModeClickListener(final CollectionsFragment owner, int index) {
        this.switchIndex = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.switchIndex) {
            case 0:
                // The offline view is hidden and the progress bar shown before reloading, so the
                // spinner is visible while collections load.
                this.owner.unconnectView.setVisibility(View.GONE);
                this.owner.progressBar.setVisibility(View.VISIBLE);
                this.owner.loadCollections();
                return;
            default:
                // Editing is enabled through the fragment's listener, and the fab is hidden while
                // editing.
                this.owner.listener.setEditable(true);
                this.owner.fab.setVisibility(View.GONE);
        }
    }
}
