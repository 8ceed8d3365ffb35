package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: a log entry: client info with a failure or a success. It has no proto wire form;
 * zzc() gives its text form.
 */
public final class zzhe {
    public zzgu clientInfo;
    public zzga failure;
    public zzge success;

    public static zzhd zzy() {
        return new zzhd();
    }

    public byte[] zzc() {
        return toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "log{" + clientInfo + "," + failure + "," + success + "}";
    }
}
