/*
 * Holds one protobuf-nano message with twenty-five numbered fields and converts it to and from the
 * wire format. Boxed scalars use null to mean absent, and repeated fields are arrays of IntPair2
 * or CampaignLoader submessages or of primitive floats. computeSerializedSize and writeTo walk the
 * fields in the same order with the same null and empty checks, so the counted size matches the
 * bytes written. mergeFrom reads tags until the input ends and appends to any arrays already
 * present instead of replacing them. clone copies every non-empty array and the Bounds submessage
 * so the copy does not share them with the original.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Extends ExtendableMessageNano, which supplies unknownFieldData, cachedSize and storeUnknownField
 * used below; implementing Cloneable is what lets the super.clone() call in clone succeed.
 */
public final class SceneNode extends ExtendableMessageNano implements Cloneable {
    /**
     * Field 1, read from tag 8 as a varint int32; null means it is left out of both the size count
     * and the output.
     */
    public Integer version = null;
    /**
     * Field 2, a repeated IntPair2 submessage read from tag 18; null elements are skipped by
     * clone, size counting and writing alike.
     */
    public IntPair2[] points = IntPair2.getInstances();
    /**
     * Field 3 is an int32 read from tag 24; fields 4 to 6 below are 32-bit floats read from the
     * fixed32 tags 37, 45 and 53.
     */
    public Integer priority = null;
    public Float scaleX = null;
    public Float scaleY = null;
    public Float rotation = null;
    /**
     * Field 7, a single Bounds submessage read from tag 58; mergeFrom reuses an existing instance,
     * so repeated occurrences fill one object.
     */
    public Bounds bounds = null;
    /**
     * Fields 8 to 13 are repeated IntPair2 submessages handled exactly like points, read from tags
     * 66, 74, 82, 90, 98 and 106.
     */
    public IntPair2[] segments = IntPair2.getInstances();
    public IntPair2[] anchors = IntPair2.getInstances();
    public IntPair2[] handles = IntPair2.getInstances();
    public IntPair2[] joints = IntPair2.getInstances();
    public IntPair2[] markers = IntPair2.getInstances();
    public IntPair2[] tags = IntPair2.getInstances();
    /**
     * Field 14, an int32 read from tag 112.
     */
    public Integer sampleCount = null;
    /**
     * Fields 15 to 20 are repeated floats; writeTo gives each value its own tag, but mergeFrom
     * accepts both the packed form (wire type 2) and the one-value-per-tag form (wire type 5).
     */
    public float[] weights = WireFormatNano.EMPTY_FLOAT_ARRAY;
    public float[] offsets = WireFormatNano.EMPTY_FLOAT_ARRAY;
    public float[] gains = WireFormatNano.EMPTY_FLOAT_ARRAY;
    public float[] biases = WireFormatNano.EMPTY_FLOAT_ARRAY;
    public float[] ratios = WireFormatNano.EMPTY_FLOAT_ARRAY;
    public float[] lengths = WireFormatNano.EMPTY_FLOAT_ARRAY;
    /**
     * Fields 21 to 24 are two floats (tags 173 and 181) followed by two int32 values (tags 184 and
     * 192).
     */
    public Float opacity = null;
    public Float blend = null;
    public Integer layer = null;
    public Integer zOrder = null;
    /**
     * Field 25, repeated CampaignLoader submessages read from tag 202; no initializer here because
     * the constructor assigns it once the empty array exists.
     */
    public CampaignLoader[] overlays;

    public SceneNode() {
        // Lazily create the shared empty overlay array
        if (CampaignLoader.emptyArray == null) {
            // The second null test under the lock stops two threads that both saw null from each
            // assigning their own array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (CampaignLoader.emptyArray == null) {
                    CampaignLoader.emptyArray = new CampaignLoader[0];
                }
            }
        }
        // Every node built here starts with the same zero-length array, and clone keeps sharing it
        // because clone copies only non-empty arrays.
        overlays = CampaignLoader.emptyArray;
        unknownFieldData = null;
        // -1 marks the size as not yet computed, so the next size query recomputes it instead of
        // trusting a stale value.
        cachedSize = -1;
    }

    /**
     * Starts from the field-by-field copy made by super.clone(), which is enough for the boxed
     * Integer and Float fields because those are immutable. It then gives the copy its own array
     * for each non-empty repeated field and its own Bounds, so changing an array slot in one node
     * does not show in the other.
     */
    @Override
    public final SceneNode clone() {
        SceneNode cloned;
        try {
            cloned = (SceneNode) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it is turned into an
            // unchecked error instead of being declared.
            throw new AssertionError(e);
        }
        // Null or empty arrays keep pointing at the original value; a null element stays null in
        // the copy, so points [a, null] becomes [a.clone(), null].
        if (points != null && points.length > 0) {
            cloned.points = new IntPair2[points.length];
            for (int i = 0; i < points.length; i++) {
                if (points[i] != null) {
                    cloned.points[i] = points[i].clone();
                }
            }
        }
        if (bounds != null) {
            cloned.bounds = bounds.clone();
        }
        // The same per-element copy repeats for the IntPair2 fields 8 to 13.
        if (segments != null && segments.length > 0) {
            cloned.segments = new IntPair2[segments.length];
            for (int i = 0; i < segments.length; i++) {
                if (segments[i] != null) {
                    cloned.segments[i] = segments[i].clone();
                }
            }
        }
        if (anchors != null && anchors.length > 0) {
            cloned.anchors = new IntPair2[anchors.length];
            for (int i = 0; i < anchors.length; i++) {
                if (anchors[i] != null) {
                    cloned.anchors[i] = anchors[i].clone();
                }
            }
        }
        if (handles != null && handles.length > 0) {
            cloned.handles = new IntPair2[handles.length];
            for (int i = 0; i < handles.length; i++) {
                if (handles[i] != null) {
                    cloned.handles[i] = handles[i].clone();
                }
            }
        }
        if (joints != null && joints.length > 0) {
            cloned.joints = new IntPair2[joints.length];
            for (int i = 0; i < joints.length; i++) {
                if (joints[i] != null) {
                    cloned.joints[i] = joints[i].clone();
                }
            }
        }
        if (markers != null && markers.length > 0) {
            cloned.markers = new IntPair2[markers.length];
            for (int i = 0; i < markers.length; i++) {
                if (markers[i] != null) {
                    cloned.markers[i] = markers[i].clone();
                }
            }
        }
        if (tags != null && tags.length > 0) {
            cloned.tags = new IntPair2[tags.length];
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    cloned.tags[i] = tags[i].clone();
                }
            }
        }
        // A primitive float array needs only an array clone, since the values themselves are
        // copied, not referenced.
        if (weights != null && weights.length > 0) {
            cloned.weights = (float[]) weights.clone();
        }
        if (offsets != null && offsets.length > 0) {
            cloned.offsets = (float[]) offsets.clone();
        }
        if (gains != null && gains.length > 0) {
            cloned.gains = (float[]) gains.clone();
        }
        if (biases != null && biases.length > 0) {
            cloned.biases = (float[]) biases.clone();
        }
        if (ratios != null && ratios.length > 0) {
            cloned.ratios = (float[]) ratios.clone();
        }
        if (lengths != null && lengths.length > 0) {
            cloned.lengths = (float[]) lengths.clone();
        }
        // Overlays are copied element by element like the IntPair2 arrays; the shared empty array
        // from the constructor is kept as is.
        if (overlays != null && overlays.length > 0) {
            cloned.overlays = new CampaignLoader[overlays.length];
            for (int i = 0; i < overlays.length; i++) {
                if (overlays[i] != null) {
                    cloned.overlays[i] = overlays[i].clone();
                }
            }
        }
        return cloned;
    }

    /**
     * Counts bytes in the same order and under the same conditions as writeTo, so the two must
     * change together. It starts from the superclass total, which covers whatever the base class
     * keeps, such as unknown fields stored while parsing.
     */
    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (version != null) {
            // The helper is given the running total and its result replaces size, unlike the
            // message cases below, which add to size directly.
            size = QuadeRoUtils.computeInt32TagSize(version, 1, size);
        }
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                if (points[i] != null) {
                    // One tagged, length-prefixed record per non-null element; a null element adds
                    // nothing, matching writeTo.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, points[i]);
                }
            }
        }
        if (priority != null) {
            size = QuadeRoUtils.computeInt32TagSize(priority, 3, size);
        }
        if (scaleX != null) {
            size = QuadeRoUtils.computeFloatTagSize(scaleX, 4, size);
        }
        if (scaleY != null) {
            size = QuadeRoUtils.computeFloatTagSize(scaleY, 5, size);
        }
        if (rotation != null) {
            size = QuadeRoUtils.computeFloatTagSize(rotation, 6, size);
        }
        if (bounds != null) {
            // Bounds is counted once as a single length-prefixed record under field 7.
            size += CodedOutputByteBufferNano.computeMessageSize(7, bounds);
        }
        if (segments != null && segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
                if (segments[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, segments[i]);
                }
            }
        }
        if (anchors != null && anchors.length > 0) {
            for (int i = 0; i < anchors.length; i++) {
                if (anchors[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(9, anchors[i]);
                }
            }
        }
        if (handles != null && handles.length > 0) {
            for (int i = 0; i < handles.length; i++) {
                if (handles[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, handles[i]);
                }
            }
        }
        if (joints != null && joints.length > 0) {
            for (int i = 0; i < joints.length; i++) {
                if (joints[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(11, joints[i]);
                }
            }
        }
        if (markers != null && markers.length > 0) {
            for (int i = 0; i < markers.length; i++) {
                if (markers[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(12, markers[i]);
                }
            }
        }
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(13, tags[i]);
                }
            }
        }
        if (sampleCount != null) {
            // Field 14 follows the single-value pattern of fields 1 and 3.
            size = QuadeRoUtils.computeInt32TagSize(sampleCount, 14, size);
        }
        if (weights != null && weights.length > 0) {
            // writeTo emits each float with its own tag instead of packing them, so each value
            // costs 4 bytes plus a 1-byte tag, because field 15's tag value (125) is below 128; 3
            // weights give 3*4 + 3*1 = 15 bytes.
            size += (4 * weights.length) + (1 * weights.length);
        }
        if (offsets != null && offsets.length > 0) {
            // Fields 16 to 20 have tag values of 128 or more (133 for offsets), which take two
            // varint bytes, so each value costs 6 bytes; 2 offsets give 2*4 + 2*2 = 12.
            size += (4 * offsets.length) + (2 * offsets.length);
        }
        if (gains != null && gains.length > 0) {
            size += (4 * gains.length) + (2 * gains.length);
        }
        if (biases != null && biases.length > 0) {
            size += (4 * biases.length) + (2 * biases.length);
        }
        if (ratios != null && ratios.length > 0) {
            size += (4 * ratios.length) + (2 * ratios.length);
        }
        if (lengths != null && lengths.length > 0) {
            size += (4 * lengths.length) + (2 * lengths.length);
        }
        if (opacity != null) {
            // Fields 21 to 24 repeat the single-value pattern of fields 1 and 3 to 6.
            size = QuadeRoUtils.computeFloatTagSize(opacity, 21, size);
        }
        if (blend != null) {
            size = QuadeRoUtils.computeFloatTagSize(blend, 22, size);
        }
        if (layer != null) {
            size = QuadeRoUtils.computeInt32TagSize(layer, 23, size);
        }
        if (zOrder != null) {
            size = QuadeRoUtils.computeInt32TagSize(zOrder, 24, size);
        }
        // Field 25 overlays are counted like the IntPair2 arrays: one record per non-null element.
        if (overlays != null && overlays.length > 0) {
            for (int i = 0; i < overlays.length; i++) {
                if (overlays[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(25, overlays[i]);
                }
            }
        }
        return size;
    }

    /**
     * Reads tags until the input ends (tag 0) or storeUnknownField declines a tag, and assigns or
     * appends each known field. Single values are overwritten by later occurrences, while repeated
     * fields grow: existing entries stay in front and new ones follow, so merging two encodings
     * concatenates their lists.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Scratch arrays for the repeated field being grown; i serves both as the count of
        // existing entries and as the write index into the new array.
        IntPair2[] newPoints;
        int i;
        IntPair2[] newSegments;
        IntPair2[] newAnchors;
        IntPair2[] newHandles;
        IntPair2[] newJoints;
        IntPair2[] newMarkers;
        IntPair2[] newTags;
        float[] newWeights;
        float[] newOffsets;
        float[] newGains;
        float[] newBiases;
        float[] newRatios;
        float[] newLengths;
        CampaignLoader[] newOverlays;
        while (true) {
            // A tag is the field number times 8 plus the wire type, so 18 = 2*8 + 2 is a
            // length-delimited field 2 and 37 = 4*8 + 5 is a fixed32 field 4.
            int tag = input.readTag();
            switch (tag) {
                // readTag gives 0 at the end of the input, which ends the parse with the fields
                // read so far.
                case 0:
                    return this;
                case 8:
                    // A later occurrence of a single-value field overwrites an earlier one.
                    this.version = Integer.valueOf(input.readInt32());
                    break;
                case 18:
                    // Counts how many field-2 records sit back to back starting at this one,
                    // without consuming them, so the array is sized once for the whole run; the
                    // run holds at least the current record.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    if (this.points == null) {
                        i = 0;
                    } else {
                        i = this.points.length;
                    }
                    // Existing entries stay at the front; 2 existing points and a run of 3 give an
                    // array of 5 whose slots 2 to 4 are filled here.
                    newPoints = new IntPair2[(length + i)];
                    if (i != 0) {
                        System.arraycopy(this.points, 0, newPoints, 0, i);
                    }
                    // Each element except the last is followed by readTag, which consumes the
                    // repeated tag of the next record in the run; with 5 slots starting at 2, the
                    // loop reads slots 2 and 3.
                    while (i < newPoints.length - 1) {
                        newPoints[i] = new IntPair2();
                        // readMessage takes the length prefix and fills the fresh IntPair2 from
                        // exactly that many bytes.
                        input.readMessage(newPoints[i]);
                        input.readTag();
                        i++;
                    }
                    // The last element is read without consuming a tag, so the outer loop's
                    // readTag sees whatever tag follows the run; in the example this fills slot 4.
                    newPoints[i] = new IntPair2();
                    input.readMessage(newPoints[i]);
                    this.points = newPoints;
                    break;
                case 24:
                    this.priority = Integer.valueOf(input.readInt32());
                    break;
                case 37:
                    this.scaleX = Float.valueOf(input.readFloat());
                    break;
                case 45:
                    this.scaleY = Float.valueOf(input.readFloat());
                    break;
                case 53:
                    this.rotation = Float.valueOf(input.readFloat());
                    break;
                case 58:
                    // A second Bounds record merges into the same object instead of replacing it.
                    if (this.bounds == null) {
                        this.bounds = new Bounds();
                    }
                    input.readMessage(this.bounds);
                    break;
                case 66:
                    // Cases 66 to 106 repeat the field-2 steps of counting, copying and appending
                    // for fields 8 to 13.
                    int length2 = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    if (this.segments == null) {
                        i = 0;
                    } else {
                        i = this.segments.length;
                    }
                    newSegments = new IntPair2[(length2 + i)];
                    if (i != 0) {
                        System.arraycopy(this.segments, 0, newSegments, 0, i);
                    }
                    while (i < newSegments.length - 1) {
                        newSegments[i] = new IntPair2();
                        input.readMessage(newSegments[i]);
                        input.readTag();
                        i++;
                    }
                    newSegments[i] = new IntPair2();
                    input.readMessage(newSegments[i]);
                    this.segments = newSegments;
                    break;
                case 74:
                    int length3 = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    if (this.anchors == null) {
                        i = 0;
                    } else {
                        i = this.anchors.length;
                    }
                    newAnchors = new IntPair2[(length3 + i)];
                    if (i != 0) {
                        System.arraycopy(this.anchors, 0, newAnchors, 0, i);
                    }
                    while (i < newAnchors.length - 1) {
                        newAnchors[i] = new IntPair2();
                        input.readMessage(newAnchors[i]);
                        input.readTag();
                        i++;
                    }
                    newAnchors[i] = new IntPair2();
                    input.readMessage(newAnchors[i]);
                    this.anchors = newAnchors;
                    break;
                case 82:
                    int length4 = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                    if (this.handles == null) {
                        i = 0;
                    } else {
                        i = this.handles.length;
                    }
                    newHandles = new IntPair2[(length4 + i)];
                    if (i != 0) {
                        System.arraycopy(this.handles, 0, newHandles, 0, i);
                    }
                    while (i < newHandles.length - 1) {
                        newHandles[i] = new IntPair2();
                        input.readMessage(newHandles[i]);
                        input.readTag();
                        i++;
                    }
                    newHandles[i] = new IntPair2();
                    input.readMessage(newHandles[i]);
                    this.handles = newHandles;
                    break;
                case 90:
                    int length5 = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                    if (this.joints == null) {
                        i = 0;
                    } else {
                        i = this.joints.length;
                    }
                    newJoints = new IntPair2[(length5 + i)];
                    if (i != 0) {
                        System.arraycopy(this.joints, 0, newJoints, 0, i);
                    }
                    while (i < newJoints.length - 1) {
                        newJoints[i] = new IntPair2();
                        input.readMessage(newJoints[i]);
                        input.readTag();
                        i++;
                    }
                    newJoints[i] = new IntPair2();
                    input.readMessage(newJoints[i]);
                    this.joints = newJoints;
                    break;
                case 98:
                    int length6 = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                    if (this.markers == null) {
                        i = 0;
                    } else {
                        i = this.markers.length;
                    }
                    newMarkers = new IntPair2[(length6 + i)];
                    if (i != 0) {
                        System.arraycopy(this.markers, 0, newMarkers, 0, i);
                    }
                    while (i < newMarkers.length - 1) {
                        newMarkers[i] = new IntPair2();
                        input.readMessage(newMarkers[i]);
                        input.readTag();
                        i++;
                    }
                    newMarkers[i] = new IntPair2();
                    input.readMessage(newMarkers[i]);
                    this.markers = newMarkers;
                    break;
                case 106:
                    int length7 = WireFormatNano.getRepeatedFieldArrayLength(input, 106);
                    if (this.tags == null) {
                        i = 0;
                    } else {
                        i = this.tags.length;
                    }
                    newTags = new IntPair2[(length7 + i)];
                    if (i != 0) {
                        System.arraycopy(this.tags, 0, newTags, 0, i);
                    }
                    while (i < newTags.length - 1) {
                        newTags[i] = new IntPair2();
                        input.readMessage(newTags[i]);
                        input.readTag();
                        i++;
                    }
                    newTags[i] = new IntPair2();
                    input.readMessage(newTags[i]);
                    this.tags = newTags;
                    break;
                case 112:
                    this.sampleCount = Integer.valueOf(input.readInt32());
                    break;
                case 122:
                    // Packed form of field 15: one byte-length prefix, then raw 4-byte floats with
                    // no tags between them.
                    int byteLength = input.readRawVarint32();
                    // pushLimit confines reads to the packed bytes and returns the previous limit,
                    // which popLimit restores after the loop so later fields are read normally.
                    int limit = input.pushLimit(byteLength);
                    // Each float is 4 bytes, so a 12-byte block yields 3 values, appended after
                    // any weights already held.
                    int arrayLength = byteLength / 4;
                    if (this.weights == null) {
                        i = 0;
                    } else {
                        i = this.weights.length;
                    }
                    newWeights = new float[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.weights, 0, newWeights, 0, i);
                    }
                    while (i < newWeights.length) {
                        newWeights[i] = input.readFloat();
                        i++;
                    }
                    this.weights = newWeights;
                    input.popLimit(limit);
                    break;
                case 125:
                    // One-value-per-tag form of field 15 (wire type 5): records are counted and
                    // tags consumed as in the message runs, and both forms append to the same
                    // weights array.
                    int length8 = WireFormatNano.getRepeatedFieldArrayLength(input, 125);
                    if (this.weights == null) {
                        i = 0;
                    } else {
                        i = this.weights.length;
                    }
                    newWeights = new float[(length8 + i)];
                    if (i != 0) {
                        System.arraycopy(this.weights, 0, newWeights, 0, i);
                    }
                    while (i < newWeights.length - 1) {
                        newWeights[i] = input.readFloat();
                        input.readTag();
                        i++;
                    }
                    newWeights[i] = input.readFloat();
                    this.weights = newWeights;
                    break;
                case 130:
                    // Cases 130 to 165 pair the packed and one-value-per-tag readers for fields 16
                    // to 20, each appending to its own array exactly as for weights.
                    int byteLength2 = input.readRawVarint32();
                    int limit2 = input.pushLimit(byteLength2);
                    int arrayLength2 = byteLength2 / 4;
                    if (this.offsets == null) {
                        i = 0;
                    } else {
                        i = this.offsets.length;
                    }
                    newOffsets = new float[(arrayLength2 + i)];
                    if (i != 0) {
                        System.arraycopy(this.offsets, 0, newOffsets, 0, i);
                    }
                    while (i < newOffsets.length) {
                        newOffsets[i] = input.readFloat();
                        i++;
                    }
                    this.offsets = newOffsets;
                    input.popLimit(limit2);
                    break;
                case 133:
                    int length9 = WireFormatNano.getRepeatedFieldArrayLength(input, 133);
                    if (this.offsets == null) {
                        i = 0;
                    } else {
                        i = this.offsets.length;
                    }
                    newOffsets = new float[(length9 + i)];
                    if (i != 0) {
                        System.arraycopy(this.offsets, 0, newOffsets, 0, i);
                    }
                    while (i < newOffsets.length - 1) {
                        newOffsets[i] = input.readFloat();
                        input.readTag();
                        i++;
                    }
                    newOffsets[i] = input.readFloat();
                    this.offsets = newOffsets;
                    break;
                case 138:
                    int byteLength3 = input.readRawVarint32();
                    int limit3 = input.pushLimit(byteLength3);
                    int arrayLength3 = byteLength3 / 4;
                    if (this.gains == null) {
                        i = 0;
                    } else {
                        i = this.gains.length;
                    }
                    newGains = new float[(arrayLength3 + i)];
                    if (i != 0) {
                        System.arraycopy(this.gains, 0, newGains, 0, i);
                    }
                    while (i < newGains.length) {
                        newGains[i] = input.readFloat();
                        i++;
                    }
                    this.gains = newGains;
                    input.popLimit(limit3);
                    break;
                case 141:
                    int length10 = WireFormatNano.getRepeatedFieldArrayLength(input, 141);
                    if (this.gains == null) {
                        i = 0;
                    } else {
                        i = this.gains.length;
                    }
                    newGains = new float[(length10 + i)];
                    if (i != 0) {
                        System.arraycopy(this.gains, 0, newGains, 0, i);
                    }
                    while (i < newGains.length - 1) {
                        newGains[i] = input.readFloat();
                        input.readTag();
                        i++;
                    }
                    newGains[i] = input.readFloat();
                    this.gains = newGains;
                    break;
                case 146:
                    int byteLength4 = input.readRawVarint32();
                    int limit4 = input.pushLimit(byteLength4);
                    int arrayLength4 = byteLength4 / 4;
                    if (this.biases == null) {
                        i = 0;
                    } else {
                        i = this.biases.length;
                    }
                    newBiases = new float[(arrayLength4 + i)];
                    if (i != 0) {
                        System.arraycopy(this.biases, 0, newBiases, 0, i);
                    }
                    while (i < newBiases.length) {
                        newBiases[i] = input.readFloat();
                        i++;
                    }
                    this.biases = newBiases;
                    input.popLimit(limit4);
                    break;
                case 149:
                    int length11 = WireFormatNano.getRepeatedFieldArrayLength(input, 149);
                    if (this.biases == null) {
                        i = 0;
                    } else {
                        i = this.biases.length;
                    }
                    newBiases = new float[(length11 + i)];
                    if (i != 0) {
                        System.arraycopy(this.biases, 0, newBiases, 0, i);
                    }
                    while (i < newBiases.length - 1) {
                        newBiases[i] = input.readFloat();
                        input.readTag();
                        i++;
                    }
                    newBiases[i] = input.readFloat();
                    this.biases = newBiases;
                    break;
                case 154:
                    int byteLength5 = input.readRawVarint32();
                    int limit5 = input.pushLimit(byteLength5);
                    int arrayLength5 = byteLength5 / 4;
                    if (this.ratios == null) {
                        i = 0;
                    } else {
                        i = this.ratios.length;
                    }
                    newRatios = new float[(arrayLength5 + i)];
                    if (i != 0) {
                        System.arraycopy(this.ratios, 0, newRatios, 0, i);
                    }
                    while (i < newRatios.length) {
                        newRatios[i] = input.readFloat();
                        i++;
                    }
                    this.ratios = newRatios;
                    input.popLimit(limit5);
                    break;
                case 157:
                    int length12 = WireFormatNano.getRepeatedFieldArrayLength(input, 157);
                    if (this.ratios == null) {
                        i = 0;
                    } else {
                        i = this.ratios.length;
                    }
                    newRatios = new float[(length12 + i)];
                    if (i != 0) {
                        System.arraycopy(this.ratios, 0, newRatios, 0, i);
                    }
                    while (i < newRatios.length - 1) {
                        newRatios[i] = input.readFloat();
                        input.readTag();
                        i++;
                    }
                    newRatios[i] = input.readFloat();
                    this.ratios = newRatios;
                    break;
                case 162:
                    int byteLength6 = input.readRawVarint32();
                    int limit6 = input.pushLimit(byteLength6);
                    int arrayLength6 = byteLength6 / 4;
                    if (this.lengths == null) {
                        i = 0;
                    } else {
                        i = this.lengths.length;
                    }
                    newLengths = new float[(arrayLength6 + i)];
                    if (i != 0) {
                        System.arraycopy(this.lengths, 0, newLengths, 0, i);
                    }
                    while (i < newLengths.length) {
                        newLengths[i] = input.readFloat();
                        i++;
                    }
                    this.lengths = newLengths;
                    input.popLimit(limit6);
                    break;
                case 165:
                    int length13 = WireFormatNano.getRepeatedFieldArrayLength(input, 165);
                    if (this.lengths == null) {
                        i = 0;
                    } else {
                        i = this.lengths.length;
                    }
                    newLengths = new float[(length13 + i)];
                    if (i != 0) {
                        System.arraycopy(this.lengths, 0, newLengths, 0, i);
                    }
                    while (i < newLengths.length - 1) {
                        newLengths[i] = input.readFloat();
                        input.readTag();
                        i++;
                    }
                    newLengths[i] = input.readFloat();
                    this.lengths = newLengths;
                    break;
                // Fields 21 to 24 are overwritten on each occurrence, like the other single
                // values.
                case 173:
                    this.opacity = Float.valueOf(input.readFloat());
                    break;
                case 181:
                    this.blend = Float.valueOf(input.readFloat());
                    break;
                case 184:
                    this.layer = Integer.valueOf(input.readInt32());
                    break;
                case 192:
                    this.zOrder = Integer.valueOf(input.readInt32());
                    break;
                // 202 = field 25, length-delimited; read like the IntPair2 arrays but into
                // CampaignLoader instances.
                case 202:
                    // Overlays start as the constructor's shared empty array, so the first run
                    // copies nothing and the field is replaced by a new array; the shared array
                    // itself is never written into.
                    int length14 = WireFormatNano.getRepeatedFieldArrayLength(input, 202);
                    if (this.overlays == null) {
                        i = 0;
                    } else {
                        i = this.overlays.length;
                    }
                    newOverlays = new CampaignLoader[(length14 + i)];
                    if (i != 0) {
                        System.arraycopy(this.overlays, 0, newOverlays, 0, i);
                    }
                    while (i < newOverlays.length - 1) {
                        newOverlays[i] = new CampaignLoader();
                        input.readMessage(newOverlays[i]);
                        input.readTag();
                        i++;
                    }
                    newOverlays[i] = new CampaignLoader();
                    input.readMessage(newOverlays[i]);
                    this.overlays = newOverlays;
                    break;
                default:
                    // Unknown tags go to the base class; a false result stops parsing and returns
                    // the fields read so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Emits fields in ascending field-number order with the same skip rules as
     * computeSerializedSize, then lets the superclass append whatever it keeps, so that data comes
     * after the known fields.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (version != null) {
            output.writeInt32(1, version);
        }
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                if (points[i] != null) {
                    // Null elements are skipped, so fewer records than the array length may be
                    // written.
                    output.writeMessage(2, points[i]);
                }
            }
        }
        if (priority != null) {
            output.writeInt32(3, priority);
        }
        if (scaleX != null) {
            output.writeFloat(4, scaleX);
        }
        if (scaleY != null) {
            output.writeFloat(5, scaleY);
        }
        if (rotation != null) {
            output.writeFloat(6, rotation);
        }
        if (bounds != null) {
            // Bounds goes out as one length-prefixed record, which mergeFrom reads back into a
            // single object.
            output.writeMessage(7, bounds);
        }
        if (segments != null && segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
                if (segments[i] != null) {
                    output.writeMessage(8, segments[i]);
                }
            }
        }
        if (anchors != null && anchors.length > 0) {
            for (int i = 0; i < anchors.length; i++) {
                if (anchors[i] != null) {
                    output.writeMessage(9, anchors[i]);
                }
            }
        }
        if (handles != null && handles.length > 0) {
            for (int i = 0; i < handles.length; i++) {
                if (handles[i] != null) {
                    output.writeMessage(10, handles[i]);
                }
            }
        }
        if (joints != null && joints.length > 0) {
            for (int i = 0; i < joints.length; i++) {
                if (joints[i] != null) {
                    output.writeMessage(11, joints[i]);
                }
            }
        }
        if (markers != null && markers.length > 0) {
            for (int i = 0; i < markers.length; i++) {
                if (markers[i] != null) {
                    output.writeMessage(12, markers[i]);
                }
            }
        }
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    output.writeMessage(13, tags[i]);
                }
            }
        }
        if (sampleCount != null) {
            output.writeInt32(14, sampleCount);
        }
        // Floats go out one tag per value instead of packed; mergeFrom reads this form through
        // cases 125 to 165 and also accepts the packed form.
        if (weights != null && weights.length > 0) {
            for (int i = 0; i < weights.length; i++) {
                output.writeFloat(15, weights[i]);
            }
        }
        if (offsets != null && offsets.length > 0) {
            for (int i = 0; i < offsets.length; i++) {
                output.writeFloat(16, offsets[i]);
            }
        }
        if (gains != null && gains.length > 0) {
            for (int i = 0; i < gains.length; i++) {
                output.writeFloat(17, gains[i]);
            }
        }
        if (biases != null && biases.length > 0) {
            for (int i = 0; i < biases.length; i++) {
                output.writeFloat(18, biases[i]);
            }
        }
        if (ratios != null && ratios.length > 0) {
            for (int i = 0; i < ratios.length; i++) {
                output.writeFloat(19, ratios[i]);
            }
        }
        if (lengths != null && lengths.length > 0) {
            for (int i = 0; i < lengths.length; i++) {
                output.writeFloat(20, lengths[i]);
            }
        }
        if (opacity != null) {
            output.writeFloat(21, opacity);
        }
        if (blend != null) {
            output.writeFloat(22, blend);
        }
        if (layer != null) {
            output.writeInt32(23, layer);
        }
        if (zOrder != null) {
            output.writeInt32(24, zOrder);
        }
        // Overlays go out last among the known fields, one field-25 record per non-null element.
        if (overlays != null && overlays.length > 0) {
            for (int i = 0; i < overlays.length; i++) {
                if (overlays[i] != null) {
                    output.writeMessage(25, overlays[i]);
                }
            }
        }
        // Written last, after field 25; computeSerializedSize counts this same part first, which
        // leaves the total unchanged.
        super.writeTo(output);
    }
}
