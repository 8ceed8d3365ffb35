/*
 * Carries three optional strings and one optional int32 as fields 1 to 4 of a protobuf nano
 * message. Each null field is skipped when sizing and writing, and mergeFrom assigns a field only
 * when its tag is present, so absent fields stay null. computeSerializedSize and writeTo walk the
 * fields in the same order. Unknown fields kept by the superclass are counted and written after
 * them.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class ModeLabel extends ExtendableMessageNano implements Cloneable {
	public String label = null;
	/**
	 * Boxed so that null can mean absent, separately from a present value of 0.
	 */
	public Integer index = null;
	public String value = null;
	public String description = null;

@Override
public ModeLabel clone() {
		try {
			// The fields are Strings and an Integer, all immutable, so the shallow copy needs no
			// further copying.
			return (ModeLabel) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
public ModeLabel() {
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}
@Override
public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.label != null) {
			size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
		}
		if (this.index != null) {
			// The helper receives the running total and returns the new one, which replaces size
			// instead of being added to it.
			size = QuadeRoUtils.computeInt32TagSize(this.index, 2, size);
		}
		if (this.value != null) {
			size += CodedOutputByteBufferNano.computeStringSize(3, this.value);
		}
		if (this.description != null) {
			size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
		}
		return size;
	}
@Override
public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			// Tags combine field number and wire type as number*8+type. Strings use type 2, giving
			// tags 10, 26 and 34, and the int32 index uses type 0, giving tag 16.
			int tag = input.readTag();
			if (tag == 0) {
				break;
			}
			if (tag == 10) {
			this.label = input.readString();
			continue;
		}
			if (tag == 16) {
			this.index = input.readInt32();
			continue;
		}
			if (tag == 26) {
			this.value = input.readString();
			continue;
		}
			if (tag == 34) {
			this.description = input.readString();
			continue;
		}
			// Any other tag is kept as an unknown field, and a false result stops parsing.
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
		if (this.index != null) {
			output.writeInt32(2, this.index);
		}
		if (this.value != null) {
			output.writeString(3, this.value);
		}
		if (this.description != null) {
			output.writeString(4, this.description);
		}
		super.writeTo(output);
	}
}
