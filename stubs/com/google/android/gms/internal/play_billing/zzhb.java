package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the feature a call used.
 */
public final class zzhb {
    public int feature;

    public static zzgz zzy() {
        return new zzgz();
    }

    @Override
    public String toString() {
        return "feature{" + feature + "}";
    }
}
