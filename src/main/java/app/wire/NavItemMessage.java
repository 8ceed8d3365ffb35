/*
 * Carries a single optional enum-like int32 field as a protobuf nano message. Parsing accepts only
 * the values 0 to 3 and 6 to 8. Any other value is not lost but stored as an unknown field, so
 * super.writeTo still writes it back out after the known field.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class NavItemMessage extends ExtendableMessageNano implements Cloneable {
    public Integer navItem;

    public NavItemMessage() {
        this.navItem = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final NavItemMessage clone() {
        try {
            return (NavItemMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.navItem != null) {
            // With a single field, the superclass's running total goes into the helper and its
            // result is the final size.
            return QuadeRoUtils.computeInt32TagSize(this.navItem, 1, size);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    // This is the position just after the tag, saved so that a rejected value can
                    // be re-read as raw bytes.
                    int position = input.getPosition();
                    try {
                        int value = input.readInt32();
                        // Example: 2 and 7 are stored, while 4, 5, 9 or -1 are rejected by the
                        // throw below.
                        if ((value >= 0 && value <= 3) || (value >= 6 && value <= 8)) {
                            this.navItem = Integer.valueOf(value);
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(39).append(value).append(" is not a valid enum NavItem").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range enum values are kept as unknown fields
                        input.rewindToPosition(position);
                        // Rewinding makes storeUnknownField read the varint again and save the tag
                        // and value intact; navItem keeps whatever it held before. Its boolean
                        // result is ignored, so parsing continues.
                        storeUnknownField(input, tag);
                    }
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
        if (this.navItem != null) {
            output.writeInt32(1, this.navItem.intValue());
        }
        super.writeTo(output);
    }
}
