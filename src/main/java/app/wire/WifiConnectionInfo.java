/*
 * Protobuf nano message of eight optional numeric fields, five int32 and three int64, stored as
 * boxed values where null means unset. Two of the int32 fields are enum-like: parsing accepts
 * field 1 only in 0 to 3 and field 6 only in 0 to 2. Any other value in those fields is stored as
 * an unknown field instead of being dropped. computeSerializedSize and writeTo walk the fields in
 * number order and skip the same nulls, so the size matches the bytes written, and super.writeTo
 * appends the kept unknown data last.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class WifiConnectionInfo extends ExtendableMessageNano implements Cloneable {
    public Integer attemptType;
    public Long bytesReceived;
    public Long bytesSent;
    public Integer connectionType;
    public Integer errorCode;
    public Integer retryCount;
    public Integer signalStrength;
    public Long timestamp;

    /**
     * Every field starts unset, and a cachedSize of -1 marks the size as not yet computed.
     */
    public WifiConnectionInfo() {
        this.connectionType = null;
        this.bytesReceived = null;
        this.bytesSent = null;
        this.timestamp = null;
        this.signalStrength = null;
        this.attemptType = null;
        this.retryCount = null;
        this.errorCode = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final WifiConnectionInfo clone() {
        try {
            // A shallow copy is enough because the boxed Integer and Long values are immutable.
            return (WifiConnectionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.connectionType != null) {
            // Each helper call receives the running total and returns the updated one, so its
            // result replaces size.
            size = QuadeRoUtils.computeInt32TagSize(this.connectionType, 1, size);
        }
        if (this.bytesReceived != null) {
            // Fields 2 to 4 are sized as int64 varints, matching writeInt64 below.
            size = QuadeRoUtils.computeInt64TagSize(this.bytesReceived, 2, size);
        }
        if (this.bytesSent != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.bytesSent, 3, size);
        }
        if (this.timestamp != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.timestamp, 4, size);
        }
        if (this.signalStrength != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.signalStrength, 5, size);
        }
        if (this.attemptType != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.attemptType, 6, size);
        }
        if (this.retryCount != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.retryCount, 7, size);
        }
        if (this.errorCode != null) {
            return QuadeRoUtils.computeInt32TagSize(this.errorCode, 8, size);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    // The saved position is just after the tag, so a rejected value can be rewound
                    // and re-read as a raw varint.
                    int position = input.getPosition();
                    try {
                        int value = input.readInt32();
                        // Example: 2 is stored, while 4 or -1 is rejected and goes to the unknown
                        // fields, leaving connectionType as it was.
                        if (value < 0 || value > 3) {
                            throw new IllegalArgumentException(new StringBuilder(50).append(value).append(" is not a valid enum WifiConnectionType").toString());
                        }
                        this.connectionType = Integer.valueOf(value);
                    } catch (IllegalArgumentException e) {
                        // Out-of-range enum values are kept as unknown fields
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }
                } else if (tag == 16) {
                    // Tags 16, 24 and 32 are fields 2, 3 and 4 with the varint wire type, and any
                    // int64 value is accepted.
                    this.bytesReceived = Long.valueOf(input.readInt64());
                } else if (tag == 24) {
                    this.bytesSent = Long.valueOf(input.readInt64());
                } else if (tag == 32) {
                    this.timestamp = Long.valueOf(input.readInt64());
                } else if (tag == 40) {
                    this.signalStrength = Integer.valueOf(input.readInt32());
                } else if (tag == 48) {
                    // Field 6 gets the same rewind-and-keep handling as field 1, with the narrower
                    // range 0 to 2, so a 3 read here is kept only as unknown data.
                    int position2 = input.getPosition();
                    try {
                        int value2 = input.readInt32();
                        if (value2 < 0 || value2 > 2) {
                            throw new IllegalArgumentException(new StringBuilder(57).append(value2).append(" is not a valid enum WifiConnectionAttemptType").toString());
                        }
                        this.attemptType = Integer.valueOf(value2);
                    } catch (IllegalArgumentException e2) {
                        input.rewindToPosition(position2);
                        // The boolean from storeUnknownField is ignored here, so parsing always
                        // continues after a rejected enum value.
                        storeUnknownField(input, tag);
                    }
                } else if (tag == 56) {
                    // Fields 7 and 8 take any int32, with no range check.
                    this.retryCount = Integer.valueOf(input.readInt32());
                } else if (tag == 64) {
                    this.errorCode = Integer.valueOf(input.readInt32());
                } else if (!storeUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.connectionType != null) {
            output.writeInt32(1, this.connectionType.intValue());
        }
        if (this.bytesReceived != null) {
            output.writeInt64(2, this.bytesReceived.longValue());
        }
        if (this.bytesSent != null) {
            output.writeInt64(3, this.bytesSent.longValue());
        }
        if (this.timestamp != null) {
            output.writeInt64(4, this.timestamp.longValue());
        }
        if (this.signalStrength != null) {
            output.writeInt32(5, this.signalStrength.intValue());
        }
        if (this.attemptType != null) {
            // This field is written as a plain int32, with no range check on the way out.
            output.writeInt32(6, this.attemptType.intValue());
        }
        if (this.retryCount != null) {
            output.writeInt32(7, this.retryCount.intValue());
        }
        if (this.errorCode != null) {
            output.writeInt32(8, this.errorCode.intValue());
        }
        super.writeTo(output);
    }
}
