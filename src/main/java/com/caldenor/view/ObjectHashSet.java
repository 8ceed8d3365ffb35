/*
 * Keeps elements in an open-addressed table with linear probing and grows it at a load limit.
 * Other constructors reuse the same fields for a decoded bitmap resource or for an int array of
 * per-bit values. add and removeAndShift treat table as an Object[] whose length is a power of
 * two, with mask equal to length minus one. setFlags and capacity treat table as an int[] and use
 * mask, size and threshold as bit sets.
 */
package com.caldenor.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import elements.Element;

public class ObjectHashSet {
    public static int instanceCount;
    public int mask;
    public int size;
    public int threshold;
    public Object table;
    static {
        instanceCount = 1;
    }

    public ObjectHashSet(){
        // Ten int slots, so setFlags accepts bit indexes 0 to 9.
        this.table = new int [10];
    }
    public ObjectHashSet(Context context, int param,Point text) {
        new BitmapFactory.Options().inJustDecodeBounds = true;
        table = BitmapFactory.decodeResource(context.getResources(), param);
        // threshold takes the static running count, which starts at 1; the first bitmap instance
        // gets 1 and leaves instanceCount at 2.
        instanceCount = (threshold = instanceCount) + 1;
        mask = text.x;
        size = text.y;
    }

    public ObjectHashSet(int capacity) {
    }

    public void add (Element element) {
        Object[] keyTable = (Object[])table;
        int mask = this.mask;
        // Multiplies by a fixed odd constant, then folds the high 16 bits into the low ones before
        // masking, so both halves affect the slot.
        int hash = element.hashCode() * -1640531527;
        int index = (hash ^ hash >>> 16) & mask;
        Object key = keyTable[index];
        if (key != null) {
            if (key.equals(element)) {
                return;
            }
            while (true) {
                index = index + 1 & mask;
                key = keyTable[index];
                if (key == null) {
                    break;
                }
                if (key.equals(element)) {
                    return;
                }
            }
        }
        keyTable[index] = element;
        int size = this.size + 1;
        this.size = size;
        // Resize example: a 16-slot table with threshold 12 doubles to 32 slots, mask 31 and a new
        // threshold of 24.
        if (size >= this.threshold) {
            Object[] oldTable = (Object[])this.table;
            int oldEnd = oldTable.length;
            int newSize = oldEnd << 1;
            int mask2 = newSize - 1;
            Object[] newTable = new Object[newSize];
            // Runs once per stored entry; the inner scan walks the old table backward past empty
            // slots, so it stops after the last entry without having to reach index 0.
            for (int i = size; i-- > 0;) {
                while (true) {
                    Object key2 = oldTable[--oldEnd];
                    if (key2 != null) {
                        int hash2 = key2.hashCode() * -1640531527;
                        int slot2 = (hash2 ^ hash2 >>> 16) & mask2;
                        if (newTable[slot2] != null) {
                            while (true) {
                                slot2 = slot2 + 1 & mask2;
                                if (newTable[slot2] == null) {
                                    break;
                                }
                            }
                        }
                        newTable[slot2] = oldTable[oldEnd];
                        break;
                    }
                }
            }
            this.mask = mask2;
            this.threshold = (int)(newSize * 0.75F);
            this.table = newTable;
        }
    }

    public int capacity () {
        // Returns the value that setFlags stored at index 7 once bit 7 of mask is set, otherwise
        // 65536.
        return (mask & 1 << 7) != 0 ? ((int[])table)[7] : 1 << 16;
    }

    public void removeAndShift (Object[] keyTable, int slot, int mask) {
        // Decrements size first; the loop ends only at an empty slot and then clears the last
        // vacated position.
        --size;
        while (true) {
            int next = slot + 1;
            while (true) {
                next &= mask;
                Object key = keyTable[next];
                if (key == null) {
                    keyTable[slot] = null;
                    return;
                }
                int hash = key.hashCode() * -1640531527;
                int current = (hash ^ hash >>> 16) & mask;
                // move the entry back when its home slot is not between the freed slot and its position
                if (slot <= next ? slot >= current || current > next : slot >= current && current > next) {
                    keyTable[slot] = key;
                    slot = next;
                    break;
                }
                next++;
            }
        }
    }

    public void setFlags(int firstBit,int flags,int secondBit) {
        int[] array = (int[])table;
        if (firstBit >= array.length)
            return;
        int flag = 1 << firstBit;
        // Bit firstBit of mask records that the index was set; bit 0 of flags controls the same
        // bit in size, and bit 1 controls it in threshold.
        mask |= flag;
        if ((flags & 1) != 0)
            size |= flag;
        else
            size &= ~flag;
        if ((flags & 2) != 0)
            threshold |= flag;
        else
            threshold &= ~flag;
        array[firstBit] = secondBit;
    }

}
