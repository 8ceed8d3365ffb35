/*
 * Enumerates client platforms, each tagged with an integer code that getValue returns; zero marks
 * unknown.
 */
package app.messaging;

import ha.CodedEnum;

public enum OsType implements CodedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    OsType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
