package proto;

import com.google.protobuf.Timestamp;

import java.util.List;

import protocol.Write;

/** Stands in for Firestore's local WriteBatch proto (firebase-firestore is not served): a batch id, its local write time, its base writes and its writes. */
public final class WriteBatch {
    private final int batchId;
    private final Timestamp localWriteTime;
    private final List<Write> baseWrites;
    private final List<Write> writes;

    public WriteBatch(int batchId, Timestamp localWriteTime, List<Write> baseWrites, List<Write> writes) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.baseWrites = baseWrites;
        this.writes = writes;
    }

    public int getBatchId() {
        return batchId;
    }

    public Timestamp getLocalWriteTime() {
        return localWriteTime;
    }

    public int getBaseWritesCount() {
        return baseWrites.size();
    }

    public Write getBaseWrites(int index) {
        return baseWrites.get(index);
    }

    public int getWritesCount() {
        return writes.size();
    }

    public Write getWrites(int index) {
        return writes.get(index);
    }
}
