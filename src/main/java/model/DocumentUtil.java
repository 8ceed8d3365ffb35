/*
 * Static accessor that returns a MaybeDocument's key field and can be used as a method reference.
 */
package model;

public final class DocumentUtil {
    private DocumentUtil() {
    }

    public static DocumentKey keyOf(MaybeDocument document) {
        return document.key;
    }
}
