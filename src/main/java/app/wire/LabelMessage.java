/*
 * Wraps one optional string, field 1, for the protobuf nano wire format. A null label is left out
 * of both the size and the output, and mergeFrom fills it from tag 10, which is 1*8+2 for a
 * length-delimited field.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class LabelMessage extends ExtendableMessageNano implements Cloneable {
	public String label = null;
@Override
public LabelMessage clone() {
		try {
			// A shallow copy is enough here because the only field is an immutable String.
			return (LabelMessage) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public LabelMessage() {
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}
@Override
public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.label != null) {
			size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
		}
		return size;
	}
@Override
public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			if (tag == 0) {
				break;
			}
			if (tag == 10) {
			// If tag 10 repeats, the last string read replaces the earlier one.
			this.label = input.readString();
			continue;
		}
			// Other tags are kept as unknown fields for writeTo to emit, and a false result stops
			// the loop.
			if (!storeUnknownField(input, tag)) {
				break;
			}
		}
		return this;
	}
@Override
public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		if (this.label != null) {
			output.writeString(1, this.label);
		}
		super.writeTo(output);
	}
}
