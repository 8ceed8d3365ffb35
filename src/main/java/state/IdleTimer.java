package state;

/**
 * A five-minute idle timeout: while running, timeoutTask is posted on handler, and it is posted
 * again only while enabled.
 */
public final class IdleTimer {
    public boolean enabled;
    public boolean running;
    public Object handler;
    public Object timeoutTask;
}
