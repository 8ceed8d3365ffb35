package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the builder of zzhb.
 */
public final class zzgz {
    final zzhb built = new zzhb();

    public zzgz zzl(int feature) {
        built.feature = feature;
        return this;
    }

    public zzhb zzf() {
        return built;
    }
}
