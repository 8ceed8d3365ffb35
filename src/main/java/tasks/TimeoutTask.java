package tasks;

/**
 * The work an IdleTimer posts when its timeout ends.
 */
public interface TimeoutTask extends Runnable {
}
