package app.bookdetail.ui;

/**
 * Called once a folder is created, with the same string passed to LocalDatabase.addFolder.
 */
public interface FolderCallback {
    void onFolderCreated(String str);
}
