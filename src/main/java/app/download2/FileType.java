/*
 * Enum of four constants with no fields or behavior beyond their names.
 */
package app.download2;

public enum FileType {
    PDF,
    EPUB,
    PICTURE,
    NEVER_DOWNLOAD;

    private FileType () {}
}
