package player;

import table.HandlerTable;

/**
 * What the handlers of a keyframe dispatch share: the table of handlers to offer it to, and the
 * state whose mode the keyframe takes after each handler.
 */
public final class PlayerEvent {
    public final HandlerTable handlerTable;
    public final State state = new State();

    public PlayerEvent(HandlerTable handlerTable) {
        this.handlerTable = handlerTable;
    }

    /** The current mode. */
    public static final class State {
        public int mode;
    }
}
