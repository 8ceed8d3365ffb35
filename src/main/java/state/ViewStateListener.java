package state;

/**
 * Marks a screen that hosts digest pages whose view state it follows. It declares no callbacks
 * of its own.
 */
public interface ViewStateListener {
}
