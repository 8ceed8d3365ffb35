/*
 * Declares one action, run by calling execute with no arguments.
 */
package video;

public interface VideoAction {
    void execute();
}
