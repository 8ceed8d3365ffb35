/*
 * Parses, sizes, writes and deep-copies a rendering configuration in protobuf nano wire form.
 * mergeFrom appends incoming repeated entries to whatever the arrays already hold, so merging two
 * inputs concatenates them, while scalars are overwritten by the last value seen.
 * computeSerializedSize and writeTo walk the fields in the same order, 1 to 7 and then unknown
 * fields from the superclass, and both must skip the same null slots for a cached size to match
 * the bytes written. Only renderingMode is range-checked, and only on parse.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Wire message with three optional int32 fields (1 to 3) and four repeated IntPair2 fields (4 to 7).
 * Each non-null element of a repeated field goes on the wire as its own length-delimited entry.
 * Null slots are skipped when sizing and when writing.
 */
public final class RenderingConfig extends ExtendableMessageNano implements Cloneable {
    
    /**
     * Only 0 to 3 are accepted from the wire, and other values go to unknown field data; a value
     * assigned directly is written without any check.
     */
    public Integer renderingMode = null;
    
    public Integer level = null;
    
    public Integer limit = null;
    
    /**
     * Starts as the array from IntPair2.getInstances(); mergeFrom replaces it with a new, longer
     * array rather than writing into it.
     */
    public IntPair2[] regions = IntPair2.getInstances();
    
    public IntPair2[] tiles = IntPair2.getInstances();
    
    public IntPair2[] overlays = IntPair2.getInstances();
    
    public IntPair2[] layers = IntPair2.getInstances();
    
    public RenderingConfig() {
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }
    
    @Override
    public final RenderingConfig clone() {
        RenderingConfig renderingConfig;
        try {
            // super.clone copies array references, so each non-empty array is rebuilt below with
            // cloned elements; a null or empty array keeps the original reference because it has
            // no elements to share.
            renderingConfig = (RenderingConfig) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        IntPair2[] regions = this.regions;
        if (regions != null && regions.length > 0) {
            renderingConfig.regions = new IntPair2[regions.length];
            for (int i = 0; i < this.regions.length; i++) {
                IntPair2 vertex = this.regions[i];
                // Null slots stay null in the copy, which keeps indexes aligned with the source.
                if (vertex != null) {
                    renderingConfig.regions[i] = vertex.clone();
                }
            }
        }
        IntPair2[] tiles = this.tiles;
        if (tiles != null && tiles.length > 0) {
            renderingConfig.tiles = new IntPair2[tiles.length];
            for (int i = 0; i < this.tiles.length; i++) {
                IntPair2 vertex2 = this.tiles[i];
                if (vertex2 != null) {
                    renderingConfig.tiles[i] = vertex2.clone();
                }
            }
        }
        IntPair2[] overlays = this.overlays;
        if (overlays != null && overlays.length > 0) {
            renderingConfig.overlays = new IntPair2[overlays.length];
            for (int i = 0; i < this.overlays.length; i++) {
                IntPair2 vertex3 = this.overlays[i];
                if (vertex3 != null) {
                    renderingConfig.overlays[i] = vertex3.clone();
                }
            }
        }
        IntPair2[] layers = this.layers;
        if (layers != null && layers.length > 0) {
            renderingConfig.layers = new IntPair2[layers.length];
            for (int i = 0; i < this.layers.length; i++) {
                IntPair2 vertex4 = this.layers[i];
                if (vertex4 != null) {
                    renderingConfig.layers[i] = vertex4.clone();
                }
            }
        }
        return renderingConfig;
    }
    
    @Override
    public final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        Integer renderingMode = this.renderingMode;
        if (renderingMode != null) {
            // Each present scalar passes the running total and its field number to QuadeRoUtils,
            // and the returned value replaces the total.
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(renderingMode, 1, computeSerializedSize);
        }
        Integer level = this.level;
        if (level != null) {
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(level, 2, computeSerializedSize);
        }
        Integer limit = this.limit;
        if (limit != null) {
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(limit, 3, computeSerializedSize);
        }
        IntPair2[] regions = this.regions;
        if (regions != null && regions.length > 0) {
            for (int j = 0; j < this.regions.length; j++) {
                IntPair2 vertex = this.regions[j];
                // Each non-null element counts as its own field-4 entry with tag, length prefix
                // and body, while null slots add nothing, mirroring writeTo.
                if (vertex != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, vertex);
                }
            }
        }
        IntPair2[] tiles = this.tiles;
        if (tiles != null && tiles.length > 0) {
            for (int k = 0; k < this.tiles.length; k++) {
                IntPair2 vertex2 = this.tiles[k];
                if (vertex2 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, vertex2);
                }
            }
        }
        IntPair2[] overlays = this.overlays;
        if (overlays != null && overlays.length > 0) {
            for (int k = 0; k < this.overlays.length; k++) {
                IntPair2 vertex3 = this.overlays[k];
                if (vertex3 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, vertex3);
                }
            }
        }
        IntPair2[] layers = this.layers;
        if (layers != null && layers.length > 0) {
            for (int k = 0; k < this.layers.length; k++) {
                IntPair2 vertex4 = this.layers[k];
                if (vertex4 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(7, vertex4);
                }
            }
        }
        return computeSerializedSize;
    }
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            // 0 signals end of input.
            int tagValue = codedInputByteBufferNano.readTag();
            if (tagValue == 0) {
                return this;
            }
            // Tags are (field << 3) | wire type: 8, 16 and 24 are varint fields 1 to 3, and 34,
            // 42, 50 and 58 are length-delimited fields 4 to 7.
            if (tagValue == 8) {
                // Saved so a rejected mode can be rewound and kept as raw unknown bytes.
                int position = codedInputByteBufferNano.getPosition();
                try {
                    int readInt32 = codedInputByteBufferNano.readInt32();
                    // For example, a value of 4 throws here, the catch rewinds and stores the
                    // field as unknown, and renderingMode keeps its previous value.
                    if (readInt32 < 0 || readInt32 > 3) {
                        throw new IllegalArgumentException(readInt32 + " is not a valid enum RenderingMode");
                    }
                    this.renderingMode = readInt32;
                } catch (IllegalArgumentException ex) {
                    // The return value of storeUnknownField is ignored in this branch, so parsing
                    // continues after an invalid mode is stored.
                    codedInputByteBufferNano.rewindToPosition(position);
                    storeUnknownField(codedInputByteBufferNano, tagValue);
                }
            } else if (tagValue == 16) {
                // No range check is applied, and the last occurrence on the wire wins.
                this.level = codedInputByteBufferNano.readInt32();
            } else if (tagValue == 24) {
                this.limit = codedInputByteBufferNano.readInt32();
            } else if (tagValue == 34) {
                // Counts the consecutive tag-34 entries starting here, the current one included,
                // and leaves the input positioned at the first of them.
                final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 34);
                // n becomes the count already held, so new entries are appended after the existing
                // ones.
                int n;
                if (this.regions == null) {
                    n = 0;
                } else {
                    n = this.regions.length;
                }
                // For example, with 2 regions already held and 3 consecutive tag-34 entries, the
                // new array has 5 slots; slots 0 and 1 are copied and slots 2 to 4 are parsed.
                final IntPair2[] regions = new IntPair2[repeatedFieldArrayLength + n];
                if (n != 0) {
                    System.arraycopy(this.regions, 0, regions, 0, n);
                }
                // Every entry but the last is followed by another tag 34, which readTag consumes
                // so the next readMessage starts at a message length.
                while (n < regions.length - 1) {
                    regions[n] = new IntPair2();
                    codedInputByteBufferNano.readMessage(regions[n]);
                    codedInputByteBufferNano.readTag();
                    ++n;
                }
                // The last entry is read without a following readTag, which leaves the next
                // distinct tag for the outer loop; in the example above, slots 2 and 3 come from
                // the loop and slot 4 from here.
                regions[n] = new IntPair2();
                codedInputByteBufferNano.readMessage(regions[n]);
                // Assigned only after every entry is read, so if readMessage throws, the field
                // keeps its old array.
                this.regions = regions;
            } else if (tagValue == 42) {
                // Same append pattern as regions, for field 5.
                final int repeatedFieldArrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 42);
                int n2;
                if (this.tiles == null) {
                    n2 = 0;
                } else {
                    n2 = this.tiles.length;
                }
                final IntPair2[] tiles = new IntPair2[repeatedFieldArrayLength2 + n2];
                if (n2 != 0) {
                    System.arraycopy(this.tiles, 0, tiles, 0, n2);
                }
                while (n2 < tiles.length - 1) {
                    tiles[n2] = new IntPair2();
                    codedInputByteBufferNano.readMessage(tiles[n2]);
                    codedInputByteBufferNano.readTag();
                    ++n2;
                }
                tiles[n2] = new IntPair2();
                codedInputByteBufferNano.readMessage(tiles[n2]);
                this.tiles = tiles;
            } else if (tagValue == 50) {
                // Same append pattern as regions, for field 6.
                final int repeatedFieldArrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 50);
                int n3;
                if (this.overlays == null) {
                    n3 = 0;
                } else {
                    n3 = this.overlays.length;
                }
                final IntPair2[] overlays = new IntPair2[repeatedFieldArrayLength3 + n3];
                if (n3 != 0) {
                    System.arraycopy(this.overlays, 0, overlays, 0, n3);
                }
                while (n3 < overlays.length - 1) {
                    overlays[n3] = new IntPair2();
                    codedInputByteBufferNano.readMessage(overlays[n3]);
                    codedInputByteBufferNano.readTag();
                    ++n3;
                }
                overlays[n3] = new IntPair2();
                codedInputByteBufferNano.readMessage(overlays[n3]);
                this.overlays = overlays;
            } else {
                // Tag 58, field 7, is handled in the else branch below; any other tag goes to
                // unknown field storage, and a false return ends parsing.
                if (tagValue != 58) {
                    if (!storeUnknownField(codedInputByteBufferNano, tagValue)) {
                        return this;
                    }
                    continue;
                }
                else {
                    // Same append pattern as regions, for field 7.
                    final int repeatedFieldArrayLength4 = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 58);
                    int n4;
                    if (this.layers == null) {
                        n4 = 0;
                    } else {
                        n4 = this.layers.length;
                    }
                    final IntPair2[] layers = new IntPair2[repeatedFieldArrayLength4 + n4];
                    if (n4 != 0) {
                        System.arraycopy(this.layers, 0, layers, 0, n4);
                    }
                    while (n4 < layers.length - 1) {
                        layers[n4] = new IntPair2();
                        codedInputByteBufferNano.readMessage(layers[n4]);
                        codedInputByteBufferNano.readTag();
                        ++n4;
                    }
                    layers[n4] = new IntPair2();
                    codedInputByteBufferNano.readMessage(layers[n4]);
                    this.layers = layers;
                }
            }
        }
    }
    
    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        // Fields are written in ascending field number, scalars first, matching the order in which
        // computeSerializedSize counts them.
        Integer renderingMode = this.renderingMode;
        if (renderingMode != null) {
            codedOutputByteBufferNano.writeInt32(1, renderingMode);
        }
        Integer level = this.level;
        if (level != null) {
            codedOutputByteBufferNano.writeInt32(2, level);
        }
        Integer limit = this.limit;
        if (limit != null) {
            codedOutputByteBufferNano.writeInt32(3, limit);
        }
        IntPair2[] regions = this.regions;
        if (regions != null && regions.length > 0) {
            for (int j = 0; j < this.regions.length; j++) {
                IntPair2 vertex = this.regions[j];
                // Each non-null element becomes a separate length-delimited field-4 entry and a
                // null slot is skipped, so a reparse yields an array without that slot and later
                // indexes shift down.
                if (vertex != null) {
                    codedOutputByteBufferNano.writeMessage(4, vertex);
                }
            }
        }
        IntPair2[] tiles = this.tiles;
        if (tiles != null && tiles.length > 0) {
            for (int k = 0; k < this.tiles.length; k++) {
                IntPair2 vertex2 = this.tiles[k];
                if (vertex2 != null) {
                    codedOutputByteBufferNano.writeMessage(5, vertex2);
                }
            }
        }
        IntPair2[] overlays = this.overlays;
        if (overlays != null && overlays.length > 0) {
            for (int k = 0; k < this.overlays.length; k++) {
                IntPair2 vertex3 = this.overlays[k];
                if (vertex3 != null) {
                    codedOutputByteBufferNano.writeMessage(6, vertex3);
                }
            }
        }
        IntPair2[] layers = this.layers;
        if (layers != null && layers.length > 0) {
            for (int k = 0; k < this.layers.length; k++) {
                IntPair2 vertex4 = this.layers[k];
                if (vertex4 != null) {
                    codedOutputByteBufferNano.writeMessage(7, vertex4);
                }
            }
        }
        // Unknown fields, including rejected renderingMode values, are written last.
        super.writeTo(codedOutputByteBufferNano);
    }
}
