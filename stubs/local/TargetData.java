package local;

import com.google.protobuf.ByteString;

import core.Target;
import model.DocumentTimestamp;

/**
 * Stands in for Firestore's TargetData (firebase-firestore is not served): a listened target, its id, the sequence number it was last listened at, why it is
 * listened to, its snapshot version, the last version without limbo documents, and the resume
 * token of its stream.
 */
public final class TargetData {
    public final Target target;
    public final int targetId;
    public final long sequenceNumber;
    public final QueryPurpose purpose;
    public final DocumentTimestamp snapshotVersion;
    public final DocumentTimestamp lastLimboFreeSnapshotVersion;
    public final ByteString resumeToken;

    public TargetData(Target target, int targetId, long sequenceNumber, QueryPurpose purpose, DocumentTimestamp snapshotVersion,
            DocumentTimestamp lastLimboFreeSnapshotVersion, ByteString resumeToken) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
        this.snapshotVersion = snapshotVersion;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.resumeToken = resumeToken;
    }
}
