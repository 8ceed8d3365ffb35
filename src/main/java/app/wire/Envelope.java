/*
 * Holds one protocol-buffer message made of seventeen length-delimited fields, each a nested
 * message or an array of them, and converts it to and from the nano wire format. mergeFrom fills
 * the fields from a stream, adding to repeated arrays and merging into submessages that are
 * already present. computeSerializedSize and writeTo walk the same fields in field-number order, 1
 * to 17, so the two must stay in step. clone builds a deep copy, and unknown fields kept by the
 * base class are sized and written along with the known ones.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/**
 * Fields are declared in a different order from their wire numbering, and the numbers appear only
 * in the serialization methods: for example, header is field 1 and limits is field 11.
 */
public final class Envelope extends
ExtendableMessageNano<Envelope> implements Cloneable {
public Limits limits = null;

public Config config = null;

public ModeLabel extra = null;

public ModeSettings leftRef = null;

public ModeSettings rightRef = null;

public Meta meta = null;

public Summary summary = null;

public SensorReadings detail = null;

public Info info = null;

public Payload payload = null;

public MeasurementSet header = null;

/**
 * Declared without an initializer, but the constructor points it at the shared zero-length Item
 * array, so it is not null after construction.
 */
public Item[] items;

public TimestampMessage options = null;

/**
 * Starts as the empty Tag array; writeTo and computeSerializedSize skip the field while its length
 * is zero.
 */
public Tag[] tags = Tag.emptyArray();

public Trailer trailer = null;

public Stats stats = null;

public Entry[] entries = Entry.emptyArray();

public Envelope() {
// Shared empty Item array, created once under the library's init lock.
if (Item.instances == null) {
synchronized (InternalNano.LAZY_INIT_LOCK) {
// The second null check inside the lock stops two threads that both saw null from each creating
// and publishing their own array.
if (Item.instances == null) {
Item.instances = new Item[0];
}
}
}
items = Item.instances;
// No unknown fields have been captured yet, and a cachedSize of -1 marks the size as not yet
// computed.
unknownFieldData = null;
cachedSize = -1;
}

@Override
public final Envelope clone() {
Envelope copy;
try {
// super.clone copies every field reference, so the steps below replace each non-null submessage
// and array element with its clone; without them the copy would share, and could change, the
// source's children.
copy = (Envelope) super.clone();
} catch (CloneNotSupportedException e) {
// Cannot be reached, because the class implements Cloneable.
throw new AssertionError(e);
}
if (this.header != null) {
copy.header = this.header.clone();
}
if (this.detail != null) {
copy.detail = this.detail.clone();
}
// Zero-length arrays stay shared between original and copy, which is harmless since they hold
// nothing; null elements stay null in the new array.
if (this.items != null && this.items.length > 0) {
copy.items = new Item[this.items.length];
for (int i = 0; i < this.items.length; i++) {
if (this.items[i] != null) {
copy.items[i] = this.items[i].clone();
}
}
}
if (this.options != null) {
copy.options = this.options.clone();
}
if (this.meta != null) {
copy.meta = this.meta.clone();
}
if (this.extra != null) {
copy.extra = this.extra.clone();
}
if (this.leftRef != null) {
copy.leftRef = this.leftRef.clone();
}
if (this.rightRef != null) {
copy.rightRef = this.rightRef.clone();
}
if (this.info != null) {
copy.info = this.info.clone();
}
if (this.stats != null) {
copy.stats = this.stats.clone();
}
if (this.entries != null && this.entries.length > 0) {
copy.entries = new Entry[this.entries.length];
for (int i = 0; i < this.entries.length; i++) {
if (this.entries[i] != null) {
copy.entries[i] = this.entries[i].clone();
}
}
}
if (this.limits != null) {
copy.limits = this.limits.clone();
}
if (this.payload != null) {
copy.payload = this.payload.clone();
}
if (this.summary != null) {
copy.summary = this.summary.clone();
}
if (this.trailer != null) {
copy.trailer = this.trailer.clone();
}
if (this.config != null) {
copy.config = this.config.clone();
}
if (this.tags != null && this.tags.length > 0) {
copy.tags = new Tag[this.tags.length];
for (int i = 0; i < this.tags.length; i++) {
if (this.tags[i] != null) {
copy.tags[i] = this.tags[i].clone();
}
}
}
return copy;
}

@Override
public final int computeSerializedSize() {
// Starts from the base class's size, which covers stored unknown fields, then adds the tag, length
// prefix and body of each present field.
int size = super.computeSerializedSize();
if (this.header != null) {
size += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
}
if (this.detail != null) {
size += CodedOutputByteBufferNano.computeMessageSize(2, this.detail);
}
// Each non-null element is sized as its own field-3 record and null elements are skipped, matching
// writeTo exactly.
if (this.items != null && this.items.length > 0) {
for (int i = 0; i < this.items.length; i++) {
if (this.items[i] != null) {
size += CodedOutputByteBufferNano.computeMessageSize(3, this.items[i]);
}
}
}
if (this.options != null) {
size += CodedOutputByteBufferNano.computeMessageSize(4, this.options);
}
if (this.meta != null) {
size += CodedOutputByteBufferNano.computeMessageSize(5, this.meta);
}
if (this.extra != null) {
size += CodedOutputByteBufferNano.computeMessageSize(6, this.extra);
}
if (this.leftRef != null) {
size += CodedOutputByteBufferNano.computeMessageSize(7, this.leftRef);
}
if (this.info != null) {
size += CodedOutputByteBufferNano.computeMessageSize(8, this.info);
}
if (this.stats != null) {
size += CodedOutputByteBufferNano.computeMessageSize(9, this.stats);
}
if (this.entries != null && this.entries.length > 0) {
for (int i = 0; i < this.entries.length; i++) {
if (this.entries[i] != null) {
size += CodedOutputByteBufferNano.computeMessageSize(10, this.entries[i]);
}
}
}
if (this.limits != null) {
size += CodedOutputByteBufferNano.computeMessageSize(11, this.limits);
}
if (this.payload != null) {
size += CodedOutputByteBufferNano.computeMessageSize(12, this.payload);
}
if (this.config != null) {
size += CodedOutputByteBufferNano.computeMessageSize(13, this.config);
}
if (this.rightRef != null) {
size += CodedOutputByteBufferNano.computeMessageSize(14, this.rightRef);
}
if (this.tags != null && this.tags.length > 0) {
for (int i = 0; i < this.tags.length; i++) {
if (this.tags[i] != null) {
size += CodedOutputByteBufferNano.computeMessageSize(15, this.tags[i]);
}
}
}
if (this.summary != null) {
size += CodedOutputByteBufferNano.computeMessageSize(16, this.summary);
}
if (this.trailer != null) {
size += CodedOutputByteBufferNano.computeMessageSize(17, this.trailer);
}
return size;
}

@Override
public final MessageNano mergeFrom(CodedInputByteBufferNano input)
throws IOException {
while (true) {
// Each tag packs field number and wire type as number*8+type; every field here uses type 2
// (length-delimited), so field 1 arrives as 10 and field 17 as 138.
int tag = input.readTag();
switch (tag) {
// readTag gives 0 at end of input, which ends the merge.
case 0:
return this;
default: {
// Unrecognised tags are kept as unknown field data so they survive a later writeTo; a false result
// stops reading and returns what was parsed so far.
if (!storeUnknownField(input, tag)) {
return this;
}
break;
}
case 10: {
// An existing submessage is merged into rather than replaced, so a second field-1 record in the
// stream combines with the first.
if (this.header == null) {
this.header = new MeasurementSet();
}
input.readMessage(this.header);
break;
}
case 18: {
if (this.detail == null) {
this.detail = new SensorReadings();
}
input.readMessage(this.detail);
break;
}
case 26: {
// Counts how many consecutive field-3 records lie ahead, then grows the array once. Example: with
// 2 items held and 3 records ahead, the new array has 5 slots, the old 2 are copied over, and
// slots 2 to 4 are parsed.
int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
input, 26);
int i = this.items == null ? 0 : this.items.length;
Item[] newArray = new Item[i + arrayLength];
if (i != 0) {
System.arraycopy(this.items, 0, newArray, 0, i);
}
// Between records the loop consumes the repeated tag of the next one; the last record is read
// without it, so the outer readTag picks up whatever tag follows.
for (; i < newArray.length - 1; i++) {
newArray[i] = new Item();
input.readMessage(newArray[i]);
input.readTag();
}
newArray[i] = new Item();
input.readMessage(newArray[i]);
this.items = newArray;
break;
}
case 34: {
if (this.options == null) {
this.options = new TimestampMessage();
}
input.readMessage(this.options);
break;
}
case 42: {
if (this.meta == null) {
this.meta = new Meta();
}
input.readMessage(this.meta);
break;
}
case 50: {
if (this.extra == null) {
this.extra = new ModeLabel();
}
input.readMessage(this.extra);
break;
}
case 58: {
if (this.leftRef == null) {
this.leftRef = new ModeSettings();
}
input.readMessage(this.leftRef);
break;
}
case 66: {
if (this.info == null) {
this.info = new Info();
}
input.readMessage(this.info);
break;
}
case 74: {
if (this.stats == null) {
this.stats = new Stats();
}
input.readMessage(this.stats);
break;
}
case 82: {
int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
input, 82);
// Same append-and-grow pattern as field 3, here for field-10 entries.
int i = this.entries == null ? 0 : this.entries.length;
Entry[] newArray = new Entry[i + arrayLength];
if (i != 0) {
System.arraycopy(this.entries, 0, newArray, 0, i);
}
for (; i < newArray.length - 1; i++) {
newArray[i] = new Entry();
input.readMessage(newArray[i]);
input.readTag();
}
newArray[i] = new Entry();
input.readMessage(newArray[i]);
this.entries = newArray;
break;
}
case 90: {
if (this.limits == null) {
this.limits = new Limits();
}
input.readMessage(this.limits);
break;
}
case 98: {
if (this.payload == null) {
this.payload = new Payload();
}
input.readMessage(this.payload);
break;
}
case 106: {
if (this.config == null) {
this.config = new Config();
}
input.readMessage(this.config);
break;
}
// Field 14 uses the same ModeSettings type as field 7 but is kept separately in rightRef.
case 114: {
if (this.rightRef == null) {
this.rightRef = new ModeSettings();
}
input.readMessage(this.rightRef);
break;
}
case 122: {
int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
input, 122);
// Same append-and-grow pattern, for field-15 tags.
int i = this.tags == null ? 0 : this.tags.length;
Tag[] newArray = new Tag[i + arrayLength];
if (i != 0) {
System.arraycopy(this.tags, 0, newArray, 0, i);
}
for (; i < newArray.length - 1; i++) {
newArray[i] = new Tag();
input.readMessage(newArray[i]);
input.readTag();
}
newArray[i] = new Tag();
input.readMessage(newArray[i]);
this.tags = newArray;
break;
}
// Fields 16 and above need a two-byte tag varint, which is why these tag values exceed 127.
case 130: {
if (this.summary == null) {
this.summary = new Summary();
}
input.readMessage(this.summary);
break;
}
case 138: {
if (this.trailer == null) {
this.trailer = new Trailer();
}
input.readMessage(this.trailer);
break;
}
}
}
}

@Override
public final void writeTo(CodedOutputByteBufferNano output)
throws IOException {
// Writes fields in ascending number order with the same presence checks computeSerializedSize
// uses, so the predicted length matches the bytes written.
if (this.header != null) {
output.writeMessage(1, this.header);
}
if (this.detail != null) {
output.writeMessage(2, this.detail);
}
if (this.items != null && this.items.length > 0) {
for (int i = 0; i < this.items.length; i++) {
if (this.items[i] != null) {
output.writeMessage(3, this.items[i]);
}
}
}
if (this.options != null) {
output.writeMessage(4, this.options);
}
if (this.meta != null) {
output.writeMessage(5, this.meta);
}
if (this.extra != null) {
output.writeMessage(6, this.extra);
}
if (this.leftRef != null) {
output.writeMessage(7, this.leftRef);
}
if (this.info != null) {
output.writeMessage(8, this.info);
}
if (this.stats != null) {
output.writeMessage(9, this.stats);
}
if (this.entries != null && this.entries.length > 0) {
for (int i = 0; i < this.entries.length; i++) {
if (this.entries[i] != null) {
output.writeMessage(10, this.entries[i]);
}
}
}
if (this.limits != null) {
output.writeMessage(11, this.limits);
}
if (this.payload != null) {
output.writeMessage(12, this.payload);
}
if (this.config != null) {
output.writeMessage(13, this.config);
}
if (this.rightRef != null) {
output.writeMessage(14, this.rightRef);
}
if (this.tags != null && this.tags.length > 0) {
for (int i = 0; i < this.tags.length; i++) {
if (this.tags[i] != null) {
output.writeMessage(15, this.tags[i]);
}
}
}
if (this.summary != null) {
output.writeMessage(16, this.summary);
}
if (this.trailer != null) {
output.writeMessage(17, this.trailer);
}
// Unknown fields captured by mergeFrom are written after all known fields.
super.writeTo(output);
}
}
