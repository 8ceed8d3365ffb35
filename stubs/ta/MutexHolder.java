package ta;

/**
 * Stands in for Play Billing's PendingPurchasesParams as com/tool/BillingClientLifecycle inlines it
 * (the served billing 5.1.0 has none): handed to the stand-in client, which never connects, so it
 * holds nothing.
 */
public final class MutexHolder {
    public final int kind;

    public MutexHolder(int kind) {
        this.kind = kind;
    }
}
