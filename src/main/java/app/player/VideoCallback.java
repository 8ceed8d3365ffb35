/*
 * A callback with a single method, execute, which takes no arguments and returns nothing.
 */
package app.player;

public interface VideoCallback {

    void execute();

}
