/*
 * Callback interface with one method that receives an int index.
 */
package app.player;

public interface IndexListener {
    void onIndexChanged(int i);
}
