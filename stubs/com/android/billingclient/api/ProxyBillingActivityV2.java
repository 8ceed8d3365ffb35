package com.android.billingclient.api;

import android.os.ResultReceiver;

import androidx.activity.ComponentActivity;

/**
 * Stands in for Play Billing 6's ProxyBillingActivityV2, which the served billing 5.1.0 lacks: the
 * activity the alternative-billing-only and external-offer dialogs report to. With no billing 6
 * service behind it, no such dialog is ever started, so both receivers stay null.
 */
public class ProxyBillingActivityV2 extends ComponentActivity {
    public ResultReceiver alternativeBillingOnlyDialogResultReceiver;
    public ResultReceiver externalPaymentDialogResultReceiver;
}
