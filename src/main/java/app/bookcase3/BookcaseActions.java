/*
 * Declares the operations the bookcase screen calls on its status listener;
 * BookcaseSelectionLambda uses enterMode to start MOVE_MODE with the current folder name.
 */
package app.bookcase3;

import account.ui.SelectionMode;

public interface BookcaseActions
{

    void showSortMenu(PasswordUnlockFragment fragment);

    void enterMode(SelectionMode mode, String folderName);

    void exitSelectMode();

    void setMode(SelectionMode mode);

    void onBookClick(BookcaseLoginFragment fragment);

    void setEditable(boolean editable);

    void clearSelection();
}
