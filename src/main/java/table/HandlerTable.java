package table;

/** The handlers a keyframe is offered to, in order (an EventHandler[]; empty entries are null). */
public final class HandlerTable {
    public final Object handlers;

    public HandlerTable(Object handlers) {
        this.handlers = handlers;
    }
}
