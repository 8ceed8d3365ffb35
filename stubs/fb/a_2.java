package fb;

/**
 * Stands in for Firebase In-App Messaging's AbtIntegrationHelper (not served), under the name
 * app/constraints/DispatchRunnable uses: it holds the A/B testing client (a).
 */
public final class a_2 {
    public final c9.b_2 a;

    public a_2(c9.b_2 abTesting) {
        this.a = abTesting;
    }
}
