package app.library2;

/**
 * Base type whose subclasses each return a fixed integer code.
 */
public abstract class Weight {
    /**
     * Each subclass returns one constant code and never reads any state.
     */
    public abstract int weight();
}
