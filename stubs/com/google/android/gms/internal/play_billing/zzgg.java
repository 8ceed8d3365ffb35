package com.google.android.gms.internal.play_billing;

/**
 * Stands in for a Play Billing log proto that the served billing 5.1.0 does not have (part of the
 * billing library's usage log, as com.tool.BillingClientLifecycle and app.util.TaggedHolder build it).
 * This one: the builder of zzgk.
 */
public final class zzgg {
    final zzgk built = new zzgk();

    public zzgg zzn(int responseCode) {
        built.responseCode = responseCode;
        return this;
    }

    public zzgg zzm(String debugMessage) {
        built.debugMessage = debugMessage;
        return this;
    }

    public zzgg zzo(int reason) {
        built.reason = reason;
        return this;
    }

    public zzgk zzf() {
        return built;
    }
}
