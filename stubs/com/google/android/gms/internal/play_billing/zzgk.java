package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: a failed call's response code, debug message and reason.
 */
public final class zzgk {
    public int responseCode;
    public String debugMessage;
    public int reason;

    public static zzgg zzy() {
        return new zzgg();
    }

    @Override
    public String toString() {
        return "result{" + responseCode + "," + debugMessage + "," + reason + "}";
    }
}
