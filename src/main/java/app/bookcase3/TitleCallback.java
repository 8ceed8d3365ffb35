/*
 * Receives a single title string as a callback result.
 */
package app.bookcase3;

public interface TitleCallback {
    void onTitleResult(String title);
}
