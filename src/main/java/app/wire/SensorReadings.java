/*
 * Protobuf nano message of seven optional float fields numbered 1 to 7, each a boxed Float where
 * null means unset. computeSerializedSize and writeTo visit the fields in the same order and skip
 * the same nulls, so the computed size matches the written bytes. mergeFrom overwrites only the
 * fields present in the input and hands every other tag to storeUnknownField.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class SensorReadings extends ExtendableMessageNano implements Cloneable {
    public Float accelX;
    public Float accelY;
    public Float accelZ;
    public Float gyroX;
    public Float gyroY;
    public Float gyroZ;
    public Float temperature;

    /**
     * All seven fields start unset, and a cachedSize of -1 marks the size as not yet computed.
     */
    public SensorReadings() {
        this.accelX = null;
        this.accelY = null;
        this.accelZ = null;
        this.gyroX = null;
        this.gyroY = null;
        this.gyroZ = null;
        this.temperature = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final SensorReadings clone() {
        try {
            // A shallow copy suffices because Float values are immutable.
            return (SensorReadings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.accelX != null) {
            // The helper takes the running total and returns the new one, so its result is
            // assigned to size, not added.
            size = QuadeRoUtils.computeFloatTagSize(this.accelX, 1, size);
        }
        if (this.accelY != null) {
            size = QuadeRoUtils.computeFloatTagSize(this.accelY, 2, size);
        }
        if (this.accelZ != null) {
            size = QuadeRoUtils.computeFloatTagSize(this.accelZ, 3, size);
        }
        if (this.gyroX != null) {
            size = QuadeRoUtils.computeFloatTagSize(this.gyroX, 4, size);
        }
        if (this.gyroY != null) {
            size = QuadeRoUtils.computeFloatTagSize(this.gyroY, 5, size);
        }
        if (this.gyroZ != null) {
            size = QuadeRoUtils.computeFloatTagSize(this.gyroZ, 6, size);
        }
        if (this.temperature != null) {
            // For the last field, the helper's result is returned directly instead of being stored
            // in size.
            return QuadeRoUtils.computeFloatTagSize(this.temperature, 7, size);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Floats use wire type 5 (fixed 32-bit), so each tag is the field number times 8 plus
            // 5: field 1 gives 13, field 4 gives 37 and field 7 gives 61.
            if (tag == 13) {
                this.accelX = Float.valueOf(input.readFloat());
            } else if (tag == 21) {
                this.accelY = Float.valueOf(input.readFloat());
            } else if (tag == 29) {
                this.accelZ = Float.valueOf(input.readFloat());
            } else if (tag == 37) {
                this.gyroX = Float.valueOf(input.readFloat());
            } else if (tag == 45) {
                this.gyroY = Float.valueOf(input.readFloat());
            } else if (tag == 53) {
                this.gyroZ = Float.valueOf(input.readFloat());
            } else if (tag == 61) {
                this.temperature = Float.valueOf(input.readFloat());
            } else if (!storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.accelX != null) {
            output.writeFloat(1, this.accelX.floatValue());
        }
        if (this.accelY != null) {
            output.writeFloat(2, this.accelY.floatValue());
        }
        if (this.accelZ != null) {
            output.writeFloat(3, this.accelZ.floatValue());
        }
        if (this.gyroX != null) {
            output.writeFloat(4, this.gyroX.floatValue());
        }
        if (this.gyroY != null) {
            output.writeFloat(5, this.gyroY.floatValue());
        }
        if (this.gyroZ != null) {
            output.writeFloat(6, this.gyroZ.floatValue());
        }
        if (this.temperature != null) {
            output.writeFloat(7, this.temperature.floatValue());
        }
        // Unknown data kept during parsing is written after the seven known fields.
        super.writeTo(output);
    }
}
