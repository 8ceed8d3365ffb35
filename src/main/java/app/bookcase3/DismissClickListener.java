package app.bookcase3;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    /** Selects the branch taken on click; every branch dismisses the dialog. */
    public final int mode;

    /** The owning fragment. */
    public final BookcaseFolderFragment owner;

    /**
     * Constructs a new listener.
     *
     * @param owner
     *            the owning fragment
     * @param mode
     *            the branch to take on click
     */
    public DismissClickListener(
        final BookcaseFolderFragment owner,
        final int mode
    ) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // Both branches dismiss owner.dialog, so any mode closes it. The dialog must already be
        // set, as the delete action does when it shows it.
        switch (mode) {
            case 0:
                owner.dialog.dismiss();
                return;
            default:
                owner.dialog.dismiss();
                return;
        }
    }
}
