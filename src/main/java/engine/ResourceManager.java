package engine;

/** The memory cache an app.support.MultiPurposeHolder can be built with; no caller reads it. */
public interface ResourceManager {
}
