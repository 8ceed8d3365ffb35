package settings;

/** The app part of the crash report settings; its values are read and not kept. */
public final class AppData {
}
