package aj;

/**
 * Stands in for Play Billing's BillingFlowParams as com/tool/BillingClientLifecycle inlines it:
 * whether the products name a package, the subscription-update params, the SKU details and the
 * product details params. The stand-in client never connects, so no purchase flow starts.
 */
public final class LogTag {
    public boolean hasPackageName;
    public Object updateParams;
    public Object skuDetailsList;
    public Object productDetailsParamsList;

    public LogTag(byte unused, int kind) {
    }
}
