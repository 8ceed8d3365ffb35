/*
 * Mutable label-and-flag pair whose label starts empty, not null.
 */
package app.bookcase.model;

public final class SettingsState {
    public String label = "";
    public boolean enabled;

}
