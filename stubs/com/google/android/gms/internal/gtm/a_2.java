package com.google.android.gms.internal.gtm;

/**
 * Stands in for the name lookup of grpc-okhttp's frame-logger direction (grpc-okhttp is not a
 * dependency) under the name TaggedHolder's frame logging uses: the direction is an unboxed enum,
 * 1 INBOUND and 2 OUTBOUND, 0 none.
 */
public final class a_2 {
    public static String y(int direction) {
        switch (direction) {
            case 1:
                return "INBOUND";
            case 2:
                return "OUTBOUND";
            default:
                return "null";
        }
    }
}
