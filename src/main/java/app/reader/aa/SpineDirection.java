/*
 * Spine reading directions, each with a fixed int from 1 to 3.
 */
package app.reader.aa;

public enum SpineDirection {
    DEFAULT(1),
    RTL(2),
    LTR(3);

    public final int value;

    SpineDirection(int i) {
        this.value = i;
    }
}
