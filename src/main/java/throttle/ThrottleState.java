package throttle;

/**
 * When a throttled task last ran and whether a run is already scheduled.
 */
public final class ThrottleState {
    public long lastTime;
    public long lastRunTime;
    public boolean scheduled;
}
