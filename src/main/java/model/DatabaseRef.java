/*
 * Value object naming a database by project id and database id; it works as a hash key because
 * equals and hashCode read the same two fields.
 */
package model;

/**
 * A database of a project; two refs are equal when both ids are.
 */
public final class DatabaseRef {
    public final String projectId;
    public final String databaseId;

    public DatabaseRef(String projectId, String databaseId) {
        this.projectId = projectId;
        this.databaseId = databaseId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DatabaseRef)) {
            return false;
        }
        DatabaseRef ref = (DatabaseRef) other;
        // Neither id may be null: a null would throw here and in hashCode.
        return projectId.equals(ref.projectId) && databaseId.equals(ref.databaseId);
    }

    @Override
    public int hashCode() {
        return 31 * projectId.hashCode() + databaseId.hashCode();
    }
}
