/*
 * Receives the text typed into DialogManager's input dialog when InputConfirmListener handles the
 * confirm click.
 */
package app.dialog;

public interface TextCallback {

    void onSubmit(String input);
}
