/*
 * Holds five optional enum settings, fields 1 to 5, each stored as an int32 and checked against
 * the range 0 to 2 when parsed. mergeFrom records an in-range value in its field. An out-of-range
 * value leaves the field unchanged and is kept among the unknown fields, so writeTo still emits it
 * after the known fields. computeSerializedSize and writeTo include only non-null fields, in field
 * order. writeTo itself does no range check, so a value assigned directly is written as given.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class ModeSettings extends ExtendableMessageNano implements Cloneable {
	/**
	 * Each field is null when not set; a value accepted by mergeFrom is 0, 1 or 2.
	 */
	public Integer labelsState = null;
	public Integer comfortModeState = null;
	public Integer startConfiguration = null;
	public Integer guestMode = null;
	public Integer humanScaleMode = null;
@Override
public ModeSettings clone() {
		try {
			return (ModeSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public ModeSettings() {
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}
@Override
public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.labelsState != null) {
			// The helper takes the running total and returns the updated total, so its result
			// replaces size.
			size = QuadeRoUtils.computeInt32TagSize(this.labelsState, 1, size);
		}
		if (this.comfortModeState != null) {
			size = QuadeRoUtils.computeInt32TagSize(this.comfortModeState, 2, size);
		}
		if (this.startConfiguration != null) {
			size = QuadeRoUtils.computeInt32TagSize(this.startConfiguration, 3, size);
		}
		if (this.guestMode != null) {
			size = QuadeRoUtils.computeInt32TagSize(this.guestMode, 4, size);
		}
		if (this.humanScaleMode != null) {
			size = QuadeRoUtils.computeInt32TagSize(this.humanScaleMode, 5, size);
		}
		return size;
	}
@Override
public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		// Enum values outside 0..2 are rewound and kept as unknown fields.
		while (true) {
			// Varint fields have wire type 0, so field numbers 1 to 5 arrive as tags 8, 16, 24, 32
			// and 40.
			int tag = input.readTag();
			if (tag == 0) {
				break;
			}
			if (tag == 8) {
			// Saves the offset just after the tag so the value can be read again if it is
			// rejected.
			int position = input.getPosition();
			try {
				int value = input.readInt32();
					// For example, a value of 5 or -1 throws here, and labelsState keeps whatever
					// it held before.
					if (value < 0 || value > 2) {
						// The StringBuilder capacity is only a size hint, and the resulting
						// exception is caught below and never leaves this method.
						throw new IllegalArgumentException(new StringBuilder(43).append(value).append(" is not a valid enum LabelsState").toString());
					}
				this.labelsState = value;
			} catch (IllegalArgumentException e) {
				// Rewinding to the start of the value lets storeUnknownField read the tag's
				// payload again and keep it, so a later writeTo re-emits the tag and value. Its
				// return value is not checked here.
				input.rewindToPosition(position);
				storeUnknownField(input, tag);
			}
			continue;
		}
			if (tag == 16) {
			int position = input.getPosition();
			try {
				int value = input.readInt32();
					if (value < 0 || value > 2) {
						throw new IllegalArgumentException(new StringBuilder(48).append(value).append(" is not a valid enum ComfortModeState").toString());
					}
				this.comfortModeState = value;
			} catch (IllegalArgumentException e) {
				input.rewindToPosition(position);
				storeUnknownField(input, tag);
			}
			continue;
		}
			if (tag == 24) {
			int position = input.getPosition();
			try {
				int value = input.readInt32();
					if (value < 0 || value > 2) {
						throw new IllegalArgumentException(new StringBuilder(50).append(value).append(" is not a valid enum StartConfiguration").toString());
					}
				this.startConfiguration = value;
			} catch (IllegalArgumentException e) {
				input.rewindToPosition(position);
				storeUnknownField(input, tag);
			}
			continue;
		}
			if (tag == 32) {
			int position = input.getPosition();
			try {
				int value = input.readInt32();
					if (value < 0 || value > 2) {
						throw new IllegalArgumentException(new StringBuilder(41).append(value).append(" is not a valid enum GuestMode").toString());
					}
				this.guestMode = value;
			} catch (IllegalArgumentException e) {
				input.rewindToPosition(position);
				storeUnknownField(input, tag);
			}
			continue;
		}
			if (tag == 40) {
			int position = input.getPosition();
			try {
				int value = input.readInt32();
					if (value < 0 || value > 2) {
						throw new IllegalArgumentException(new StringBuilder(46).append(value).append(" is not a valid enum HumanScaleMode").toString());
					}
				this.humanScaleMode = value;
			} catch (IllegalArgumentException e) {
				input.rewindToPosition(position);
				storeUnknownField(input, tag);
			}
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
		if (this.labelsState != null) {
			output.writeInt32(1, this.labelsState);
		}
		if (this.comfortModeState != null) {
			output.writeInt32(2, this.comfortModeState);
		}
		if (this.startConfiguration != null) {
			output.writeInt32(3, this.startConfiguration);
		}
		if (this.guestMode != null) {
			output.writeInt32(4, this.guestMode);
		}
		if (this.humanScaleMode != null) {
			output.writeInt32(5, this.humanScaleMode);
		}
		// Unknown fields, including rejected enum values stored during mergeFrom, are written
		// after fields 1 to 5.
		super.writeTo(output);
	}
}
