package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;

import protocol.DocumentsTarget;
import protocol.QueryTarget;

/**
 * Stands in for Firestore's local Target proto (firebase-firestore is not served): a stored listen target (a query or documents), its id, versions, resume token and last
 * listen sequence number.
 */
public final class TargetRecord {
    public int targetId;
    public Timestamp snapshotVersion;
    public Timestamp lastLimboFreeSnapshotVersion;
    public ByteString resumeToken = ByteString.EMPTY;
    public long lastListenSequenceNumber;
    public QueryTarget query;
    public DocumentsTarget documents;

    public enum TargetTypeCase {
        QUERY, DOCUMENTS, TARGETTYPE_NOT_SET
    }

    public int getTargetId() {
        return targetId;
    }

    public Timestamp getSnapshotVersion() {
        return snapshotVersion;
    }

    public Timestamp getLastLimboFreeSnapshotVersion() {
        return lastLimboFreeSnapshotVersion;
    }

    public ByteString getResumeToken() {
        return resumeToken;
    }

    public long getLastListenSequenceNumber() {
        return lastListenSequenceNumber;
    }

    public TargetTypeCase getTargetTypeCase() {
        return query != null ? TargetTypeCase.QUERY : documents != null ? TargetTypeCase.DOCUMENTS : TargetTypeCase.TARGETTYPE_NOT_SET;
    }

    public QueryTarget getQuery() {
        return query;
    }

    public DocumentsTarget getDocuments() {
        return documents;
    }
}
