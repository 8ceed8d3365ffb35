package com.google.vr.sdk.proto.nano;

/**
 * Stands in for the Google VR SDK's Preferences proto (not served): the user's VR preferences.
 * None are ever read here, so this is only a type.
 */
public final class Preferences {
    public static final class UserPrefs {
    }
}
