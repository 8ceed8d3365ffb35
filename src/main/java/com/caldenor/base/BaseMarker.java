package com.caldenor.base;

// Marker interface
public interface BaseMarker {
}
