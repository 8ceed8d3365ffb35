/*
 * Holds one event record as a protocol-buffer message on the nano runtime, with thirty-two
 * optional fields serialized under field numbers 1 to 32. mergeFrom reads tagged fields from an
 * input buffer into these members. writeTo emits the non-null ones in ascending field-number
 * order, followed by stored unknown and extension data, and computeSerializedSize predicts the
 * byte count of exactly that output. clone builds a deep copy by cloning each nested message. A
 * null field counts as absent in all three serialization paths, so callers set only what should be
 * encoded.
 */
package app.wire;

import com.google.common.logging.nano.Vr$VREvent$SdkConfigurationParams;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import app.network.api.QuadeRoUtils;

/**
 * Fields are public and mutable; scalars use boxed Long and Integer so that null can mean unset,
 * which a primitive could not express.
 */
public final class VrEvent extends ExtendableMessageNano implements Cloneable {
    public StringPair header = null;
    public ActionClickListener body = null;
    /**
     * Field 3, written with the int64 varint encoding; null leaves it out of the output entirely.
     */
    public Long timestampMicros = null;
    /**
     * Repeated field 4. It starts as the shared zero-length array rather than null, parsing
     * appends to it, and null elements are skipped by both size computation and writing.
     */
    public ActionClickListener[] records;
    public VrEventGroup summary = null;
    public NumberFormatter context = null;
    public String label = null;
    /**
     * Field 8. mergeFrom stores only the values 0 to 6, 11 or 21 here and routes any other number
     * to the unknown-field data, but direct assignment is unchecked and writeTo emits whatever is
     * set.
     */
    public Integer bucket = null;
    public SceneNode deviceInfo = null;
    public MessageWrapper displayInfo = null;
    public RenderingConfig trackingInfo = null;
    public DefaultDataSourceFactory inputInfo = null;
    public AudioInfo audioInfo = null;
    public PlaybackTicker sensorInfo = null;
    public NavItemMessage renderInfo = null;
    public ArticleFragment frameInfo = null;
    public LoginInfo networkInfo = null;
    public BookcaseItemsFragment appInfo = null;
    public EventBatch userInfo = null;
    public PerformanceInfo performanceInfo = null;
    public CameraSettings errorInfo = null;
    /**
     * Field 22, whose message type comes from the library's logging package rather than this
     * package.
     */
    public Vr$VREvent$SdkConfigurationParams sdkConfig = null;
    public LensSettings stateInfo = null;
    public EventInfo eventInfo = null;
    public DelayedAction mediaInfo = null;
    public SnapshotMessage statsInfo = null;
    public LabelMessage hardwareInfo = null;
    public BuyClickListener configInfo = null;
    public NestedMessage timingInfo = null;
    /**
     * Field 30. Parsing keeps only values 0 to 4 here; any other value goes to the unknown-field
     * data instead.
     */
    public Integer eventSource = null;
    public DeviceSettings extraInfo = null;
    public ConnectionStatus sessionInfo = null;

    /**
     * Starts with every singular field null, records pointing at the shared empty array, no
     * unknown-field data, and cachedSize at -1, which the nano runtime reads as a size not yet
     * computed.
     */
    public VrEvent() {
        // the shared empty array is created once, under the library's init lock
        if (ActionClickListener.emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (ActionClickListener.emptyArray == null) {
                    ActionClickListener.emptyArray = new ActionClickListener[0];
                }
            }
        }
        // Sharing one zero-length array across instances causes no interference because nothing
        // can be stored into it; mergeFrom always builds a new array rather than writing into the
        // existing one.
        this.records = ActionClickListener.emptyArray;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    /**
     * super.clone() makes a shallow field-by-field copy, then each non-null nested message is
     * replaced by its own clone, so edits to the copy never reach the source object's
     * sub-messages. The String, Long and Integer fields stay shared, which needs no copy because
     * those types are immutable.
     */
    @Override
    public final VrEvent clone() {
        try {
            VrEvent clone = (VrEvent) super.clone();
            if (this.sessionInfo != null) {
                clone.sessionInfo = this.sessionInfo.clone();
            }
            if (this.header != null) {
                clone.header = this.header.clone();
            }
            if (this.body != null) {
                clone.body = this.body.clone();
            }
            // Only a non-empty array gets a fresh copy; an empty one stays shared with the source
            // object. Null elements remain null, because the new array starts with every slot null
            // and only non-null entries are cloned.
            if (this.records != null && this.records.length > 0) {
                clone.records = new ActionClickListener[this.records.length];
                for (int i = 0; i < this.records.length; i++) {
                    if (this.records[i] != null) {
                        clone.records[i] = this.records[i].clone();
                    }
                }
            }
            if (this.summary != null) {
                clone.summary = this.summary.clone();
            }
            if (this.context != null) {
                clone.context = this.context.clone();
            }
            if (this.deviceInfo != null) {
                clone.deviceInfo = this.deviceInfo.clone();
            }
            if (this.displayInfo != null) {
                clone.displayInfo = this.displayInfo.clone();
            }
            if (this.trackingInfo != null) {
                clone.trackingInfo = this.trackingInfo.clone();
            }
            if (this.inputInfo != null) {
                clone.inputInfo = this.inputInfo.clone();
            }
            if (this.audioInfo != null) {
                clone.audioInfo = this.audioInfo.clone();
            }
            if (this.sensorInfo != null) {
                clone.sensorInfo = this.sensorInfo.clone();
            }
            if (this.renderInfo != null) {
                clone.renderInfo = this.renderInfo.clone();
            }
            if (this.frameInfo != null) {
                clone.frameInfo = this.frameInfo.clone();
            }
            if (this.networkInfo != null) {
                clone.networkInfo = this.networkInfo.clone();
            }
            if (this.appInfo != null) {
                clone.appInfo = this.appInfo.clone();
            }
            if (this.userInfo != null) {
                clone.userInfo = this.userInfo.clone();
            }
            if (this.performanceInfo != null) {
                clone.performanceInfo = this.performanceInfo.clone();
            }
            if (this.errorInfo != null) {
                clone.errorInfo = this.errorInfo.clone();
            }
            if (this.sdkConfig != null) {
                clone.sdkConfig = this.sdkConfig.clone();
            }
            if (this.stateInfo != null) {
                clone.stateInfo = this.stateInfo.clone();
            }
            if (this.eventInfo != null) {
                clone.eventInfo = this.eventInfo.clone();
            }
            if (this.mediaInfo != null) {
                clone.mediaInfo = this.mediaInfo.clone();
            }
            if (this.statsInfo != null) {
                clone.statsInfo = this.statsInfo.clone();
            }
            if (this.hardwareInfo != null) {
                clone.hardwareInfo = this.hardwareInfo.clone();
            }
            if (this.configInfo != null) {
                clone.configInfo = this.configInfo.clone();
            }
            if (this.timingInfo != null) {
                clone.timingInfo = this.timingInfo.clone();
            }
            // The last nested field uses an early return, which has the same effect as the null
            // checks above.
            if (this.extraInfo == null) {
                return clone;
            }
            clone.extraInfo = this.extraInfo.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the superclass total, which covers stored unknown and extension data. The
        // code then adds tag, length and payload bytes for each non-null field, in the same order
        // and with the same numbers that writeTo uses. If the two methods disagree, length
        // prefixes written by an enclosing message would be wrong.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.header != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
        }
        if (this.body != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.body);
        }
        if (this.timestampMicros != null) {
            // The helper receives the running total and returns the new total rather than an
            // increment, so the result is assigned instead of added with +=.
            computeSerializedSize = QuadeRoUtils.computeInt64TagSize(this.timestampMicros, 3, computeSerializedSize);
        }
        // Each element counts as its own tag-4 entry. The field is not packed, which matches
        // writeTo emitting one message per element.
        if (this.records != null && this.records.length > 0) {
            for (int i = 0; i < this.records.length; i++) {
                ActionClickListener actionClickListener = this.records[i];
                if (actionClickListener != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, actionClickListener);
                }
            }
        }
        if (this.summary != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, this.summary);
        }
        if (this.context != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, this.context);
        }
        if (this.label != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.label);
        }
        if (this.bucket != null) {
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(this.bucket, 8, computeSerializedSize);
        }
        if (this.deviceInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(9, this.deviceInfo);
        }
        if (this.displayInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(10, this.displayInfo);
        }
        if (this.trackingInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(11, this.trackingInfo);
        }
        if (this.inputInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(12, this.inputInfo);
        }
        if (this.audioInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(13, this.audioInfo);
        }
        if (this.sensorInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(14, this.sensorInfo);
        }
        if (this.renderInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(15, this.renderInfo);
        }
        if (this.frameInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(16, this.frameInfo);
        }
        if (this.networkInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(17, this.networkInfo);
        }
        if (this.appInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(18, this.appInfo);
        }
        if (this.userInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(19, this.userInfo);
        }
        if (this.performanceInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(20, this.performanceInfo);
        }
        if (this.errorInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(21, this.errorInfo);
        }
        if (this.sdkConfig != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(22, this.sdkConfig);
        }
        if (this.stateInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(23, this.stateInfo);
        }
        if (this.eventInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(24, this.eventInfo);
        }
        if (this.mediaInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(25, this.mediaInfo);
        }
        if (this.statsInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(26, this.statsInfo);
        }
        if (this.hardwareInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(27, this.hardwareInfo);
        }
        if (this.configInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(28, this.configInfo);
        }
        if (this.timingInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(29, this.timingInfo);
        }
        if (this.eventSource != null) {
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(this.eventSource, 30, computeSerializedSize);
        }
        if (this.extraInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(31, this.extraInfo);
        }
        // Field 32 needs a two-byte tag, because 32*8+2 = 258 is above the 127 that fits in a
        // single varint byte.
        return this.sessionInfo != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(32, this.sessionInfo) : computeSerializedSize;
    }

    /**
     * Reads tags until readTag returns 0 at the end of input, or until an unknown field cannot be
     * stored. Each tag is the field number times 8 plus the wire type: 10 is field 1 with wire
     * type 2 (length-delimited), and 24 is field 3 with wire type 0 (varint). Nested messages are
     * created on first sight and then merged into, so a field seen twice accumulates. Scalars and
     * the string keep the last occurrence, and records are appended.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            int i;
            ActionClickListener[] obj;
            switch (readTag) {
                case 0:
                    return this;
                case 10:
                    if (this.header == null) {
                        this.header = new StringPair();
                    }
                    codedInputByteBufferNano.readMessage(this.header);
                    break;
                case 18:
                    if (this.body == null) {
                        this.body = new ActionClickListener();
                    }
                    codedInputByteBufferNano.readMessage(this.body);
                    break;
                case 24:
                    // A later occurrence of field 3 overwrites an earlier one.
                    this.timestampMicros = Long.valueOf(codedInputByteBufferNano.readInt64());
                    break;
                case 34:
                    // readTag is reused to hold the count of consecutive tag-34 entries reported
                    // by the library, which looks ahead without consuming input. Example: with 2
                    // existing records and 3 incoming, obj has length 5 and the old 2 are copied.
                    // The loop reads indexes 2 and 3, consuming the next tag after each, and index
                    // 4 is read after the loop.
                    readTag = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 34);
                    i = this.records == null ? 0 : this.records.length;
                    obj = new ActionClickListener[(readTag + i)];
                    if (i != 0) {
                        System.arraycopy(this.records, 0, obj, 0, i);
                    }
                    // Stops one short so that the tag after the final element is not consumed
                    // here; the outer loop's next readTag fetches it.
                    while (i < obj.length - 1) {
                        obj[i] = new ActionClickListener();
                        codedInputByteBufferNano.readMessage(obj[i]);
                        codedInputByteBufferNano.readTag();
                        i++;
                    }
                    obj[i] = new ActionClickListener();
                    codedInputByteBufferNano.readMessage(obj[i]);
                    this.records = obj;
                    break;
                case 42:
                    if (this.summary == null) {
                        this.summary = new VrEventGroup();
                    }
                    codedInputByteBufferNano.readMessage(this.summary);
                    break;
                case 50:
                    if (this.context == null) {
                        this.context = new NumberFormatter();
                    }
                    codedInputByteBufferNano.readMessage(this.context);
                    break;
                case 58:
                    // A repeated string field 7 replaces the previous value.
                    this.label = codedInputByteBufferNano.readString();
                    break;
                case 64:
                    // The position is saved before reading, so an out-of-range value can be
                    // rewound and kept as unknown data instead of being dropped. For example, 8
                    // fails both tests and is stored as unknown, while 11 passes through the
                    // second test.
                    int position = codedInputByteBufferNano.getPosition();
                    try {
                        int value = codedInputByteBufferNano.readInt32();
                        // The single-value ranges 11 to 11 and 21 to 21 amount to equality tests
                        // against 11 and 21.
                        if ((value < 0 || value > 6) && !((value >= 11 && value <= 11) || (value >= 21 && value <= 21))) {
                            throw new IllegalArgumentException(new StringBuilder(38).append(value)
                                    .append(" is not a valid enum Bucket").toString());
                        }
                        this.bucket = Integer.valueOf(value);
                        break;
                    } catch (IllegalArgumentException e) {
                        // After the rewind, storeUnknownField rereads the varint under the
                        // already-read tag, so bucket keeps its previous value.
                        codedInputByteBufferNano.rewindToPosition(position);
                        storeUnknownField(codedInputByteBufferNano, readTag);
                        break;
                    }
                case 74:
                    if (this.deviceInfo == null) {
                        this.deviceInfo = new SceneNode();
                    }
                    codedInputByteBufferNano.readMessage(this.deviceInfo);
                    break;
                case 82:
                    if (this.displayInfo == null) {
                        this.displayInfo = new MessageWrapper();
                    }
                    codedInputByteBufferNano.readMessage(this.displayInfo);
                    break;
                case 90:
                    if (this.trackingInfo == null) {
                        this.trackingInfo = new RenderingConfig();
                    }
                    codedInputByteBufferNano.readMessage(this.trackingInfo);
                    break;
                case 98:
                    if (this.inputInfo == null) {
                        this.inputInfo = new DefaultDataSourceFactory();
                    }
                    codedInputByteBufferNano.readMessage(this.inputInfo);
                    break;
                case 106:
                    if (this.audioInfo == null) {
                        this.audioInfo = new AudioInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.audioInfo);
                    break;
                case 114:
                    if (this.sensorInfo == null) {
                        this.sensorInfo = new PlaybackTicker();
                    }
                    codedInputByteBufferNano.readMessage(this.sensorInfo);
                    break;
                case 122:
                    if (this.renderInfo == null) {
                        this.renderInfo = new NavItemMessage();
                    }
                    codedInputByteBufferNano.readMessage(this.renderInfo);
                    break;
                // From field 16 onward, tags exceed 127 and take two bytes on the wire: 130 is
                // 16*8+2.
                case 130:
                    if (this.frameInfo == null) {
                        this.frameInfo = new ArticleFragment();
                    }
                    codedInputByteBufferNano.readMessage(this.frameInfo);
                    break;
                case 138:
                    if (this.networkInfo == null) {
                        this.networkInfo = new LoginInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.networkInfo);
                    break;
                case 146:
                    if (this.appInfo == null) {
                        this.appInfo = new BookcaseItemsFragment();
                    }
                    codedInputByteBufferNano.readMessage(this.appInfo);
                    break;
                case 154:
                    if (this.userInfo == null) {
                        this.userInfo = new EventBatch();
                    }
                    codedInputByteBufferNano.readMessage(this.userInfo);
                    break;
                case 162:
                    if (this.performanceInfo == null) {
                        this.performanceInfo = new PerformanceInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.performanceInfo);
                    break;
                case 170:
                    if (this.errorInfo == null) {
                        this.errorInfo = new CameraSettings();
                    }
                    codedInputByteBufferNano.readMessage(this.errorInfo);
                    break;
                case 178:
                    if (this.sdkConfig == null) {
                        this.sdkConfig = new Vr$VREvent$SdkConfigurationParams();
                    }
                    codedInputByteBufferNano.readMessage(this.sdkConfig);
                    break;
                case 186:
                    if (this.stateInfo == null) {
                        this.stateInfo = new LensSettings();
                    }
                    codedInputByteBufferNano.readMessage(this.stateInfo);
                    break;
                case 194:
                    if (this.eventInfo == null) {
                        this.eventInfo = new EventInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.eventInfo);
                    break;
                case 202:
                    if (this.mediaInfo == null) {
                        this.mediaInfo = new DelayedAction();
                    }
                    codedInputByteBufferNano.readMessage(this.mediaInfo);
                    break;
                case 210:
                    if (this.statsInfo == null) {
                        this.statsInfo = new SnapshotMessage();
                    }
                    codedInputByteBufferNano.readMessage(this.statsInfo);
                    break;
                case 218:
                    if (this.hardwareInfo == null) {
                        this.hardwareInfo = new LabelMessage();
                    }
                    codedInputByteBufferNano.readMessage(this.hardwareInfo);
                    break;
                case 226:
                    if (this.configInfo == null) {
                        this.configInfo = new BuyClickListener();
                    }
                    codedInputByteBufferNano.readMessage(this.configInfo);
                    break;
                case 234:
                    if (this.timingInfo == null) {
                        this.timingInfo = new NestedMessage();
                    }
                    codedInputByteBufferNano.readMessage(this.timingInfo);
                    break;
                case 240:
                    // position is reused from the bucket case with the same rewind-and-store
                    // handling. The valid values here are 0 to 4, so a value of 5 is kept as
                    // unknown data.
                    position = codedInputByteBufferNano.getPosition();
                    try {
                        int value = codedInputByteBufferNano.readInt32();
                        if (value < 0 || value > 4) {
                            throw new IllegalArgumentException(new StringBuilder(43).append(value)
                                    .append(" is not a valid enum EventSource").toString());
                        }
                        this.eventSource = Integer.valueOf(value);
                        break;
                    } catch (IllegalArgumentException e2) {
                        codedInputByteBufferNano.rewindToPosition(position);
                        storeUnknownField(codedInputByteBufferNano, readTag);
                        break;
                    }
                case 250:
                    if (this.extraInfo == null) {
                        this.extraInfo = new DeviceSettings();
                    }
                    codedInputByteBufferNano.readMessage(this.extraInfo);
                    break;
                case 258:
                    if (this.sessionInfo == null) {
                        this.sessionInfo = new ConnectionStatus();
                    }
                    codedInputByteBufferNano.readMessage(this.sessionInfo);
                    break;
                // Any tag not listed goes to unknown-field storage, including a known field number
                // that arrives with an unexpected wire type, such as tag 8 for field 1. A false
                // result, as for an end-group tag, ends parsing and returns this message.
                default:
                    if (!storeUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.header != null) {
            codedOutputByteBufferNano.writeMessage(1, this.header);
        }
        if (this.body != null) {
            codedOutputByteBufferNano.writeMessage(2, this.body);
        }
        if (this.timestampMicros != null) {
            codedOutputByteBufferNano.writeInt64(3, this.timestampMicros.longValue());
        }
        // Writes one tag-4 message per non-null element; an empty array writes nothing.
        if (this.records != null && this.records.length > 0) {
            for (int i = 0; i < this.records.length; i++) {
                ActionClickListener actionClickListener = this.records[i];
                if (actionClickListener != null) {
                    codedOutputByteBufferNano.writeMessage(4, actionClickListener);
                }
            }
        }
        if (this.summary != null) {
            codedOutputByteBufferNano.writeMessage(5, this.summary);
        }
        if (this.context != null) {
            codedOutputByteBufferNano.writeMessage(6, this.context);
        }
        if (this.label != null) {
            codedOutputByteBufferNano.writeString(7, this.label);
        }
        if (this.bucket != null) {
            // Written without the range check that mergeFrom applies when parsing.
            codedOutputByteBufferNano.writeInt32(8, this.bucket.intValue());
        }
        if (this.deviceInfo != null) {
            codedOutputByteBufferNano.writeMessage(9, this.deviceInfo);
        }
        if (this.displayInfo != null) {
            codedOutputByteBufferNano.writeMessage(10, this.displayInfo);
        }
        if (this.trackingInfo != null) {
            codedOutputByteBufferNano.writeMessage(11, this.trackingInfo);
        }
        if (this.inputInfo != null) {
            codedOutputByteBufferNano.writeMessage(12, this.inputInfo);
        }
        if (this.audioInfo != null) {
            codedOutputByteBufferNano.writeMessage(13, this.audioInfo);
        }
        if (this.sensorInfo != null) {
            codedOutputByteBufferNano.writeMessage(14, this.sensorInfo);
        }
        if (this.renderInfo != null) {
            codedOutputByteBufferNano.writeMessage(15, this.renderInfo);
        }
        if (this.frameInfo != null) {
            codedOutputByteBufferNano.writeMessage(16, this.frameInfo);
        }
        if (this.networkInfo != null) {
            codedOutputByteBufferNano.writeMessage(17, this.networkInfo);
        }
        if (this.appInfo != null) {
            codedOutputByteBufferNano.writeMessage(18, this.appInfo);
        }
        if (this.userInfo != null) {
            codedOutputByteBufferNano.writeMessage(19, this.userInfo);
        }
        if (this.performanceInfo != null) {
            codedOutputByteBufferNano.writeMessage(20, this.performanceInfo);
        }
        if (this.errorInfo != null) {
            codedOutputByteBufferNano.writeMessage(21, this.errorInfo);
        }
        if (this.sdkConfig != null) {
            codedOutputByteBufferNano.writeMessage(22, this.sdkConfig);
        }
        if (this.stateInfo != null) {
            codedOutputByteBufferNano.writeMessage(23, this.stateInfo);
        }
        if (this.eventInfo != null) {
            codedOutputByteBufferNano.writeMessage(24, this.eventInfo);
        }
        if (this.mediaInfo != null) {
            codedOutputByteBufferNano.writeMessage(25, this.mediaInfo);
        }
        if (this.statsInfo != null) {
            codedOutputByteBufferNano.writeMessage(26, this.statsInfo);
        }
        if (this.hardwareInfo != null) {
            codedOutputByteBufferNano.writeMessage(27, this.hardwareInfo);
        }
        if (this.configInfo != null) {
            codedOutputByteBufferNano.writeMessage(28, this.configInfo);
        }
        if (this.timingInfo != null) {
            codedOutputByteBufferNano.writeMessage(29, this.timingInfo);
        }
        if (this.eventSource != null) {
            // Likewise written unchecked, even though parsing accepts only 0 to 4.
            codedOutputByteBufferNano.writeInt32(30, this.eventSource.intValue());
        }
        if (this.extraInfo != null) {
            codedOutputByteBufferNano.writeMessage(31, this.extraInfo);
        }
        if (this.sessionInfo != null) {
            codedOutputByteBufferNano.writeMessage(32, this.sessionInfo);
        }
        // Unknown and extension data go after every known field.
        super.writeTo(codedOutputByteBufferNano);
    }
}
