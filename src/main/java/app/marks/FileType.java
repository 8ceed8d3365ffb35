/*
 * Kinds of file a DocumentInfo can describe; its constructor sets PDF as the default.
 */
package app.marks;

public enum FileType {
    PDF,
    THUMB,
    JPEG_300,
}
