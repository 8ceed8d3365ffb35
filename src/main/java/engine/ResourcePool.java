package engine;

/** The pool provider an app.support.MultiPurposeHolder can be built with; no caller reads it. */
public interface ResourcePool {
}
