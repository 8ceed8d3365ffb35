package preference;

/** Listens for a setting's change; handed along with a loaded bitmap. */
public interface SettingChangeListener {
}
