/*
 * Enumerates four content kinds, with NONE for no content; constants serialize by name.
 */
package app.library;

import java.io.Serializable;

public enum ContentType implements Serializable {
    MEDIA,
    BOOK_AND_MEDIA,
    BOOK,
    NONE
}
