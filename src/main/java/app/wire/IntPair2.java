/*
 * Holds an optional pair of 32-bit integers as protocol-buffer fields 1 and 2, and sizes, parses
 * and writes them in the nano wire format. A null value means the field is absent, and it is then
 * neither counted nor written.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class IntPair2 extends
ExtendableMessageNano<IntPair2> implements Cloneable {
/**
 * Shared zero-length array returned by getInstances; it is volatile so the lazy double-checked
 * creation is seen by other threads.
 */
public static volatile IntPair2[] instances;

public static IntPair2[] getInstances() {
if (instances == null) {
synchronized (InternalNano.LAZY_INIT_LOCK) {
if (instances == null) {
instances = new IntPair2[0];
}
}
}
return instances;
}

public Integer firstValue = null;
public Integer secondValue = null;

public IntPair2() {
unknownFieldData = null;
cachedSize = -1;
}

@Override
public final IntPair2 clone() {
try {
// A shallow copy is enough because both fields hold immutable Integer objects.
IntPair2 copy = (IntPair2) super.clone();
return copy;
} catch (CloneNotSupportedException e) {
throw new AssertionError(e);
}
}

@Override
public final int computeSerializedSize() {
int size = super.computeSerializedSize();
// The helper returns the running total including the given field.
if (firstValue != null) {
size = QuadeRoUtils.computeInt32TagSize(firstValue, 1, size);
}
if (secondValue != null) {
size = QuadeRoUtils.computeInt32TagSize(secondValue, 2, size);
}
return size;
}

@Override
public final MessageNano mergeFrom(CodedInputByteBufferNano input)
throws IOException {
while (true) {
int tag = input.readTag();
if (tag == 0) {
return this;
}
// Tags 8 and 16 are fields 1 and 2 with varint wire type 0; any other tag is stored as unknown
// data, and a false result from storing stops parsing.
if (tag == 8) {
firstValue = input.readInt32();
} else if (tag == 16) {
secondValue = input.readInt32();
} else
if (!storeUnknownField(input, tag)) {
return this;
}
}
}

@Override
public final void writeTo(CodedOutputByteBufferNano output)
throws IOException {
if (firstValue != null) {
output.writeInt32(1, firstValue);
}
if (secondValue != null) {
output.writeInt32(2, secondValue);
}
// Unknown fields are written after both known ones.
super.writeTo(output);
}
}
