package parse;

/**
 * What MultiTypeDelegate.dispatchToHandlers offers each handler in turn: the mode the dispatch state
 * left it in, and the read offset, reset to 0 once a handler takes it.
 */
public class Keyframe {
    public int mode;
    public int offset;
}
