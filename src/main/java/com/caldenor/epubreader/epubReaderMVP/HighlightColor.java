/*
 * Fixed set of four highlight colours, each pairing a label equal to its constant name, an index
 * from 1 to 4 and a six-digit RGB hex string.
 */
package com.caldenor.epubreader.epubReaderMVP;

import java.io.Serializable;

public enum HighlightColor implements Serializable {
    DEFAULT("DEFAULT", 1, "#000000"),
    YELLOW("YELLOW", 2, "#FFC447"),
    RED("RED", 3, "#C8504B"),
    GREEN("GREEN", 4, "#7CFB4C");

    public final String label;
    public final int index;
    public final String colorHex;

    HighlightColor(String label, int index, String colorHex) {
        this.index = index;
        this.label = label;
        this.colorHex = colorHex;
    }
}
