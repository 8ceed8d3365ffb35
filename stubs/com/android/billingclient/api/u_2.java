package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;

/**
 * Stands in for Play Billing's internal usage logger, as app.util.TaggedHolder implements it:
 * logs a failed call or a successful one.
 */
public interface u_2 {
    void logBillingEvent(zzga event);

    void logBillingStatus(zzge statusCode);
}
