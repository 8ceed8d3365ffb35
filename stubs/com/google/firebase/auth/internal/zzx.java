// Stands in for zzx of Firebase Authentication (not served by the registry): a signed-in user,
// which this app never has.
package com.google.firebase.auth.internal;

public class zzx {
}
