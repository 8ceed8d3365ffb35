/*
 * Three serializable text-conversion choices, each carrying a fixed int value from 0 to 2.
 */
package com.caldenor.epubreader.epubReaderMVP;

import java.io.Serializable;

public enum ChineseTransferMode implements Serializable {
    DONT_TRANSFER(0),
    TRANSFER_ZHS(1),
    TRANSFER_ZHT(2);

    public final int value;

    ChineseTransferMode(int value) {
        this.value = value;
    }
}
