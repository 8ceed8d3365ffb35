/*
 * Enumerates message event kinds, each with a fixed integer code that getValue returns.
 */
package app.messaging;

import ha.CodedEnum;

public enum EventType implements CodedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
