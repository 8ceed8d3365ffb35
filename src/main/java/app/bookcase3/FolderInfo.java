package app.bookcase3;

/** Folder data holder */
public final class FolderInfo {

    /**
     * No initial values are set, so the strings start null and locked starts false.
     */
    public String key;
    public String label;
    public boolean locked;
}
