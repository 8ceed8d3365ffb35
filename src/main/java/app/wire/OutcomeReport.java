/*
 * Describes a transfer outcome as a protobuf nano message with three enum-like integers, two
 * 64-bit byte counts and two nested messages. Parsing accepts each enum value only within its
 * range: 0 to 5 for fields 1 and 2, and 0 to 2 for field 5. Any other value is kept as unknown
 * field data rather than failing the parse. Nested messages are parsed into existing instances,
 * cloned deeply and written as length-prefixed fields 6 and 7. Sizing and writing cover the same
 * non-null fields and put unknown data last.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;
import app.network.api.QuadeRoUtils;

public final class OutcomeReport extends ExtendableMessageNano<OutcomeReport>
        implements Cloneable {

    /**
     * Fields 1 to 5 follow declaration order; null means absent or, for the three enum fields,
     * that only out-of-range values were read.
     */
    public Integer outcome = null;
    public Integer transferInterface = null;
    public Long bytesSent = null;
    public Long bytesReceived = null;
    public Integer fileType = null;
    /**
     * Fields 6 and 7 hold nested messages, which, unlike the boxed numbers, are mutable and so are
     * copied in clone.
     */
    public HighlightColor request = null;
    public BookcaseFolderFragment response = null;

    public OutcomeReport() {
        this.unknownFieldData = null;
        // Minus one marks the size as not computed yet.
        this.cachedSize = -1;
    }

    @Override
    public final OutcomeReport clone() {
        OutcomeReport copy;

        try {
            copy = (OutcomeReport) super.clone();
        } catch (CloneNotSupportedException error) {
            throw new AssertionError(error);
        }

        // super.clone copies only the references, so without these copies the clone and the
        // original would share, and alter, the same nested messages.
        HighlightColor request = this.request;

        if (request != null) {
            copy.request = request.clone();
        }

        BookcaseFolderFragment response = this.response;

        if (response != null) {
            copy.response = response.clone();
        }

        return copy;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (this.outcome != null) {
            // The helper's result replaces the running total, while the nested message sizes below
            // are added with += instead.
            size = QuadeRoUtils.computeInt32TagSize(this.outcome, 1, size);
        }

        if (this.transferInterface != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.transferInterface, 2, size);
        }

        if (this.bytesSent != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.bytesSent, 3, size);
        }

        if (this.bytesReceived != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.bytesReceived, 4, size);
        }

        if (this.fileType != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.fileType, 5, size);
        }

        if (this.request != null) {
            // computeMessageSize counts the tag, a length prefix and the nested message's own
            // serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.request);
        }

        if (this.response != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.response);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(
            final CodedInputByteBufferNano input)
            throws IOException {

        while (true) {
            int tag = input.readTag();

            switch (tag) {
                case 0:
                    return this;

                case 8: {
                    // The position is taken after the tag so that storeUnknownField can reread a
                    // rejected value. For example, a value of 7 fails the 0 to 5 test, the reader
                    // returns here, and the tag and value are saved as unknown data while outcome
                    // keeps its previous value.
                    final int position = input.getPosition();

                    try {
                        int value = input.readInt32();

                        if (value < 0 || value > 5) {
                            throw new IllegalArgumentException(
                                    (new StringBuilder(39)).append(value)
                                            .append(" is not a valid enum Outcome").toString());
                        }

                        this.outcome = value;
                    } catch (IllegalArgumentException error) {
                        // Out-of-range enum values are kept as unknown field data.
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }

                    break;
                }

                case 16: {
                    final int position = input.getPosition();

                    try {
                        int value = input.readInt32();

                        // This field uses the same 0 to 5 range as outcome and handles a rejected
                        // value the same way.
                        if (value < 0 || value > 5) {
                            throw new IllegalArgumentException(
                                    (new StringBuilder(49)).append(value)
                                            .append(" is not a valid enum TransferInterface").toString());
                        }

                        this.transferInterface = value;
                    } catch (IllegalArgumentException error) {
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }

                    break;
                }

                // Byte counts are read without any range check, so negative values are accepted.
                case 24:
                    this.bytesSent = input.readInt64();
                    break;

                case 32:
                    this.bytesReceived = input.readInt64();
                    break;

                case 40: {
                    final int position = input.getPosition();

                    try {
                        int value = input.readInt32();

                        // fileType accepts only 0, 1 and 2, so a value of 3 ends up in unknown
                        // data.
                        if (value < 0 || value > 2) {
                            throw new IllegalArgumentException(
                                    (new StringBuilder(40)).append(value)
                                            .append(" is not a valid enum FileType").toString());
                        }

                        this.fileType = value;
                    } catch (IllegalArgumentException error) {
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }

                    break;
                }

                // Tag 50 is field 6 with wire type 2, which is length-delimited. An existing
                // request object is reused, so a second occurrence merges into the first rather
                // than replacing it.
                case 50:
                    if (this.request == null) {
                        this.request = new HighlightColor();
                    }

                    input.readMessage(this.request);
                    break;

                case 58:
                    // Field 7, tag 58, follows the same merge rule.
                    if (this.response == null) {
                        this.response = new BookcaseFolderFragment();
                    }

                    input.readMessage(this.response);
                    break;

                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(
            final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.outcome != null) {
            output.writeInt32(1, this.outcome);
        }

        if (this.transferInterface != null) {
            output.writeInt32(2, this.transferInterface);
        }

        if (this.bytesSent != null) {
            output.writeInt64(3, this.bytesSent);
        }

        if (this.bytesReceived != null) {
            output.writeInt64(4, this.bytesReceived);
        }

        if (this.fileType != null) {
            output.writeInt32(5, this.fileType);
        }

        // The nested reference is read once into a local for both the null test and the write.
        HighlightColor request = this.request;

        if (request != null) {
            output.writeMessage(6, request);
        }

        BookcaseFolderFragment response = this.response;

        if (response != null) {
            output.writeMessage(7, response);
        }

        // Unknown fields, including rejected enum values, are written after field 7, so their
        // order relative to the known fields can differ from the input.
        super.writeTo(output);
    }
}
