package com.google.vr.sdk.proto.nano;

/**
 * Stands in for the Google VR SDK's Display proto (not served). No viewer parameters are ever
 * read here, so a DisplayParams has no field set.
 */
public final class Display {
    public static final class DisplayParams {
        public float xPpi;
        public float yPpi;
        public boolean hasXPpi;
        public boolean hasYPpi;

        public boolean hasXPpi() {
            return hasXPpi;
        }

        public float getXPpi() {
            return xPpi;
        }

        public boolean hasYPpi() {
            return hasYPpi;
        }

        public float getYPpi() {
            return yPpi;
        }
    }
}
