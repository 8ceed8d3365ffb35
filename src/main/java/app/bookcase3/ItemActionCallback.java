/*
 * Receives book item actions; only open and edit carry an id.
 */
package app.bookcase3;

public interface ItemActionCallback {
    void onBookOpen(String id);

    void onBookEdit(String id);

    void onBookDelete();

    void onBookDownload();

    void onBookCancel();
}
