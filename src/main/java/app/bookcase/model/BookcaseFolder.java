/*
 * Serializable bookcase folder record kept in public fields. The no-argument constructor starts it
 * as a FOLDER with an empty path, while the int constructor leaves both null.
 */
package app.bookcase.model;

import com.caldenor.consts.BookcaseFolderType;

import java.io.Serializable;

public final class BookcaseFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String folderId;
    public String folderName;
    public BookcaseFolderType type;
    public String path;
    public String modified;
    public String publicationIds;

    public BookcaseFolder() {
        type = BookcaseFolderType.FOLDER;
        path = "";
    }

    /** Leaves {@link #type} and {@link #path} unset. */
    public BookcaseFolder(int ignored) {}
}
