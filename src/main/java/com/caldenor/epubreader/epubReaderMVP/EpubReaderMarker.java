/*
 * Declares an empty interface; implementing it adds no methods or state.
 */
package com.caldenor.epubreader.epubReaderMVP;

public interface EpubReaderMarker {
}
