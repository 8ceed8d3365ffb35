/*
 * Enumerates message kinds with fixed integer codes; getValue exposes each constant's code, with
 * UNKNOWN as zero.
 */
package app.messaging;

import ha.CodedEnum;

public enum MessageType2 implements CodedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageType2(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
