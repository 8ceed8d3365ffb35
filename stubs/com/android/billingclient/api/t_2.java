package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgk;

/**
 * Stands in for Play Billing's internal log-entry helper: a(reason, operation, result) builds a
 * failure entry, c(operation) a success entry.
 */
public final class t_2 {
    public static zzga a(int reason, int operation, d_2 result) {
        zzgg resultBuilder = zzgk.zzy();
        resultBuilder.zzn(result.a);
        resultBuilder.zzm(result.b);
        resultBuilder.zzo(reason);
        return (zzga) zzga.zzy().zzl(resultBuilder).zzn(operation).zzf();
    }

    public static zzge c(int operation) {
        return (zzge) zzge.zzy().zzm(operation).zzf();
    }
}
