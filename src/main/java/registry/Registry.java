package registry;

/** The resource registry an app.support.MultiPurposeHolder can be built with; no caller reads it. */
public interface Registry {
}
