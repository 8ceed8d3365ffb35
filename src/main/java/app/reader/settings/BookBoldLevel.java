package app.reader.settings;

/**
 * Text weight of the reading page. The values are stored under "GlobalBoldLevel" in the
 * "BookBoldLevel" preferences.
 */
public enum BookBoldLevel {
    DEFAULT(1),
    BOLD(2),
    BOLDER(3);

    public final int value;

    BookBoldLevel(int value) {
        this.value = value;
    }
}
