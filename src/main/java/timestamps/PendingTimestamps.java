package timestamps;

import com.google.protobuf.Timestamp;

import protos.ProtoValue;

/**
 * A server timestamp not yet written is a map value whose "__type__" is "server_timestamp"; it
 * keeps the local write time and the field's previous value beside it.
 */
public final class PendingTimestamps {
    private PendingTimestamps() {
    }

    public static boolean isPending(ProtoValue value) {
        ProtoValue type = value.getMapValue().getFieldsMap().get("__type__");
        return type != null && "server_timestamp".equals(type.getStringValue());
    }

    public static Timestamp localWriteTime(ProtoValue value) {
        return value.getMapValue().getFieldsMap().get("__local_write_time__").getTimestampValue();
    }

    /** Null when the field had no value before, or the previous value was itself pending. */
    public static ProtoValue previousValue(ProtoValue value) {
        ProtoValue previous = value.getMapValue().getFieldsMap().get("__previous_value__");
        return previous != null && isPending(previous) ? previousValue(previous) : previous;
    }
}
