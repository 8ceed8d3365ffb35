/*
 * Protobuf nano message with one optional int32 and a repeated list of nested NavItemEntry
 * messages. Parsing appends list entries to whatever items already holds, so merging two inputs
 * concatenates their lists, while the int32 is simply overwritten. Sizing and writing both skip
 * null array slots, which keeps computeSerializedSize in step with writeTo.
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
import java.io.IOException;

public final class NavItemsResponse extends ExtendableMessageNano implements Cloneable {
    public Integer navItem;
    /**
     * Starts as the shared zero-length array rather than null, though the code below still
     * tolerates null.
     */
    public NavItemEntry[] items;

    public NavItemsResponse() {
        this.navItem = null;
        // Double-checked lazy creation of one shared empty array under the library's init lock, so
        // each instance can start with it without allocating.
        if (NavItemEntry.emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (NavItemEntry.emptyArray == null) {
                    NavItemEntry.emptyArray = new NavItemEntry[0];
                }
            }
        }
        this.items = NavItemEntry.emptyArray;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final NavItemsResponse clone() {
        try {
            NavItemsResponse copy = (NavItemsResponse) super.clone();
            // Entries are cloned one by one, so edits to the copy's entries do not reach the
            // original. Null slots stay null, and an empty array stays shared.
            if (this.items != null && this.items.length > 0) {
                copy.items = new NavItemEntry[this.items.length];
                for (int i = 0; i < this.items.length; i++) {
                    if (this.items[i] != null) {
                        copy.items[i] = this.items[i].clone();
                    }
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.navItem != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.navItem, 1, size);
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                NavItemEntry element = this.items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // Unlike the field in NavItemMessage, this field gets no range check, so any int32
                // is stored.
                this.navItem = Integer.valueOf(input.readInt32());
            } else if (tag == 18) {
                // Counts how many field-2 entries follow back to back, so the array grows once for
                // the whole run instead of once per element.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.items == null ? 0 : this.items.length;
                NavItemEntry[] newArray = new NavItemEntry[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.items, 0, newArray, 0, i);
                }
                // After each element but the last, the next tag is read, and it is the repeated
                // tag just counted. The last element is read after the loop without consuming a
                // tag, which leaves the following tag for the outer loop. Example: with 2 existing
                // items and a run of 3, the new length is 5; slots 2 and 3 are read here and slot
                // 4 below.
                while (i < newArray.length - 1) {
                    newArray[i] = new NavItemEntry();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new NavItemEntry();
                input.readMessage(newArray[i]);
                this.items = newArray;
            } else if (!storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.navItem != null) {
            output.writeInt32(1, this.navItem.intValue());
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                NavItemEntry element = this.items[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }
}
