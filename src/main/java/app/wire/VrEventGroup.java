/*
 * Holds a small protocol-buffer message on the nano runtime with four optional nested messages
 * under field numbers 1 to 4. mergeFrom creates each nested message on first sight and merges
 * later occurrences into it. writeTo emits the non-null ones in field order followed by stored
 * unknown data, and computeSerializedSize counts those same bytes. clone copies every nested
 * message, so the copy shares no sub-message with its source.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class VrEventGroup extends ExtendableMessageNano implements Cloneable {
    public BookListAdapter origin = null;
    public ItemClickListener target = null;
    public EventStep step = null;
    public LoadingItemViewHolder extra = null;

    /**
     * All four fields start null, meaning absent; cachedSize -1 marks the size as not yet
     * computed.
     */
    public VrEventGroup() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final VrEventGroup clone() {
        try {
            // The shallow copy from super.clone() still points at the source object's nested
            // messages until each non-null one is replaced by its own clone below.
            VrEventGroup clone = (VrEventGroup) super.clone();
            if (this.origin != null) {
                clone.origin = this.origin.clone();
            }
            if (this.target != null) {
                clone.target = this.target.clone();
            }
            if (this.step != null) {
                clone.step = this.step.clone();
            }
            if (this.extra == null) {
                return clone;
            }
            clone.extra = this.extra.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the superclass size of stored unknown and extension data. Each field then
        // adds its one-byte tag, length prefix and body through computeMessageSize, in the same
        // order writeTo writes them.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.origin != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.origin);
        }
        if (this.target != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.target);
        }
        if (this.step != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, this.step);
        }
        return this.extra != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, this.extra) : computeSerializedSize;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 10) {
                if (this.origin == null) {
                    this.origin = new BookListAdapter();
                }
                codedInputByteBufferNano.readMessage(this.origin);
            } else if (readTag == 18) {
                if (this.target == null) {
                    this.target = new ItemClickListener();
                }
                codedInputByteBufferNano.readMessage(this.target);
            } else if (readTag == 26) {
                if (this.step == null) {
                    this.step = new EventStep();
                }
                codedInputByteBufferNano.readMessage(this.step);
            } else if (readTag == 34) {
                if (this.extra == null) {
                    this.extra = new LoadingItemViewHolder();
                }
                codedInputByteBufferNano.readMessage(this.extra);
            } else if (!storeUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.origin != null) {
            codedOutputByteBufferNano.writeMessage(1, this.origin);
        }
        if (this.target != null) {
            codedOutputByteBufferNano.writeMessage(2, this.target);
        }
        if (this.step != null) {
            codedOutputByteBufferNano.writeMessage(3, this.step);
        }
        if (this.extra != null) {
            codedOutputByteBufferNano.writeMessage(4, this.extra);
        }
        // Appends stored unknown and extension data after the known fields, so they survive a
        // parse-and-write round trip.
        super.writeTo(codedOutputByteBufferNano);
    }
}
