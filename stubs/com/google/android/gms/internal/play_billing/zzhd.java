package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the builder of zzhe.
 */
public final class zzhd {
    final zzhe built = new zzhe();

    public zzhd zzn(zzgu clientInfo) {
        built.clientInfo = clientInfo;
        return this;
    }

    public zzhd zzl(zzga failure) {
        built.failure = failure;
        return this;
    }

    public zzhd zzm(zzge success) {
        built.success = success;
        return this;
    }

    public zzhe zzf() {
        return built;
    }
}
