package app.settings;

/**
 * The session part of the crash report settings; it carries no values of its own.
 */
public final class SessionData {
}
