/*
 * Holds an optional pair of float values as fields 1 and 2, encoded as fixed 32-bit protobuf
 * fields. A null field is left out of both computeSerializedSize and writeTo. mergeFrom assigns
 * only the fields whose tags appear and keeps other tags as unknown fields, which are written back
 * after the known ones.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class SensorReadings2 extends ExtendableMessageNano implements Cloneable {

	public static volatile SensorReadings2[] cache;
	/**
	 * Boxed so null can mean absent, while a parsed 0.0f is still present and will be written.
	 */
	public Float startValue = null;
	public Float endValue = null;

@Override
public SensorReadings2 clone() {
		try {
			return (SensorReadings2) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public SensorReadings2() {
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}

@Override
public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.startValue != null) {
			// The helper takes the running total and returns the new total, so its result replaces
			// size.
			size = QuadeRoUtils.computeFloatTagSize(this.startValue, 1, size);
		}
		if (this.endValue != null) {
			size = QuadeRoUtils.computeFloatTagSize(this.endValue, 2, size);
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
			// Fixed 32-bit values use wire type 5, so field 1 is tag 1*8+5 = 13 and field 2 is
			// 2*8+5 = 21.
			if (tag == 13) {
			// If the tag repeats, the later value overwrites the earlier one, so the last one read
			// wins.
			this.startValue = input.readFloat();
			continue;
		}
			if (tag == 21) {
			this.endValue = input.readFloat();
			continue;
		}
			if (!storeUnknownField(input, tag)) {
				break;
			}
		}
		return this;
	}

@Override
public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		if (this.startValue != null) {
			output.writeFloat(1, this.startValue);
		}
		if (this.endValue != null) {
			output.writeFloat(2, this.endValue);
		}
		super.writeTo(output);
	}
}
