/*
 * Holds an optional latitude, longitude and altitude as a protobuf nano message and converts it to
 * and from wire bytes. Each coordinate is a boxed Double where null means unset. Sizing and
 * writing skip unset fields, so computeSerializedSize matches what writeTo produces, and mergeFrom
 * overwrites only the fields present in the input.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class GeoPoint extends ExtendableMessageNano implements Cloneable {
    public Double altitude;
    public Double latitude;
    public Double longitude;

    /**
     * All three coordinates start unset, and a cachedSize of -1 marks the size as not yet
     * computed.
     */
    public GeoPoint() {
        this.latitude = null;
        this.longitude = null;
        this.altitude = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final GeoPoint clone() {
        try {
            // A shallow copy suffices because Double values are immutable.
            return (GeoPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.latitude != null) {
            // Doubles use the fixed 64-bit wire type, so each set field costs a one-byte tag plus
            // eight bytes, whatever its value.
            size += CodedOutputByteBufferNano.computeDoubleSize(1, this.latitude.doubleValue());
        }
        if (this.longitude != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, this.longitude.doubleValue());
        }
        if (this.altitude != null) {
            return size + CodedOutputByteBufferNano.computeDoubleSize(3, this.altitude.doubleValue());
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
            // These tags carry wire type 1 (fixed 64-bit): 9 is field 1, 17 is field 2 and 25 is
            // field 3. A coordinate sent with any other wire type falls through to
            // storeUnknownField.
            if (tag == 9) {
                this.latitude = Double.valueOf(input.readDouble());
            } else if (tag == 17) {
                this.longitude = Double.valueOf(input.readDouble());
            } else if (tag == 25) {
                this.altitude = Double.valueOf(input.readDouble());
            } else if (!storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.latitude != null) {
            output.writeDouble(1, this.latitude.doubleValue());
        }
        if (this.longitude != null) {
            output.writeDouble(2, this.longitude.doubleValue());
        }
        if (this.altitude != null) {
            output.writeDouble(3, this.altitude.doubleValue());
        }
        // Unknown fields kept during parsing are written last, after the known fields in
        // field-number order.
        super.writeTo(output);
    }
}
