package data;

/**
 * Type of a binding the app component hands out; no caller uses a member of it.
 */
public final class Settings {
}
