package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: a failed call: its result, operation and feature.
 */
public final class zzga {
    public zzgk result;
    public int operation;
    public zzhb feature;

    public static zzfz zzy() {
        return new zzfz();
    }

    @Override
    public String toString() {
        return "failure{" + result + "," + operation + "," + feature + "}";
    }
}
