package app.bookcase3;

import account.ui.SelectionMode;

public interface BookcaseActions
{

    void showSortMenu(EventViewHolder holder);

    /**
     * Switches into the given selection mode within the named folder.
     */
    void enterMode(SelectionMode mode, String folderName);

    void exitSelectMode();

    void setMode(SelectionMode mode);

    void onBookClick(LifecycleHelper item);

    void setEditable(boolean editable);

    void clearSelection();
}
