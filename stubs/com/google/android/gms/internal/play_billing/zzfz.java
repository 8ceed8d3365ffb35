package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the builder of zzga.
 */
public final class zzfz {
    final zzga built = new zzga();

    public zzfz zzl(zzgg result) {
        built.result = result.zzf();
        return this;
    }

    public zzfz zzn(int operation) {
        built.operation = operation;
        return this;
    }

    public zzfz zzm(zzhb feature) {
        built.feature = feature;
        return this;
    }

    public zzga zzf() {
        return built;
    }
}
