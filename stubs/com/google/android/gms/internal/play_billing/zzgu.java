package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the client info every log entry carries (the library version).
 */
public final class zzgu {
    public String libraryVersion;

    @Override
    public String toString() {
        return "client{" + libraryVersion + "}";
    }
}
