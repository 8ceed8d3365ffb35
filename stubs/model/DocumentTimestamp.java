package model;

import com.google.firebase.Timestamp;

/**
 * Stands in for Firestore's SnapshotVersion (firebase-firestore is not served): the time a
 * document or target was read or last changed.
 */
public final class DocumentTimestamp {
    public final Timestamp timestamp;

    public DocumentTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentTimestamp && timestamp.equals(((DocumentTimestamp) other).timestamp);
    }

    @Override
    public int hashCode() {
        return timestamp.hashCode();
    }
}
