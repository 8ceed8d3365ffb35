package model;

/**
 * The key of a document: its path below "projects/{p}/databases/{d}/documents/".
 */
public final class DocKey {
    public final PathName path;

    public DocKey(PathName path) {
        this.path = path;
    }

    /** The first five segments of the resource name are the project and database prefix. */
    public static DocKey fromName(String name) {
        return new DocKey(PathName.parse(name).popFirst(5));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocKey && path.equals(((DocKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
