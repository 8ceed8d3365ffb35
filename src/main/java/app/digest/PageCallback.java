/*
 * Callback that receives a page index together with a book title.
 */
package app.digest;

public interface PageCallback {
    void onResult(int pageIndex, String bookTitle);
}
