package app.player;

/**
 * The remote store's online state, as the value DispatchTask compares with BitUtils.matches:
 * 2 when reachable streams are already running, 3 when they are already stopped.
 */
public final class PlayerState {
    public int bits;
}
