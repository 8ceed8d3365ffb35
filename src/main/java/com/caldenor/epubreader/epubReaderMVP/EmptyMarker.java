/*
 * Interface with no members, so implementing it adds no behaviour.
 */
package com.caldenor.epubreader.epubReaderMVP;

public interface EmptyMarker {}
