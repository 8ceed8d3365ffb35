package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the builder of zzge.
 */
public final class zzgd {
    final zzge built = new zzge();

    public zzgd zzm(int operation) {
        built.operation = operation;
        return this;
    }

    public zzgd zzl(zzhb feature) {
        built.feature = feature;
        return this;
    }

    public zzge zzf() {
        return built;
    }
}
