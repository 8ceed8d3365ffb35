package app.player;

/**
 * A type VideoShowActivity takes on; SleepCountdownTimer tells it when its countdown ends. The demo
 * screen VideoShowActivity has nothing to do then, so by default nothing happens.
 */
public interface EventViewHolder {
    default void onTimerFinished() {
    }
}
