package c9;

/**
 * Stands in for Firebase A/B Testing's FirebaseABTesting (not served), under the name
 * app/constraints/DispatchRunnable uses: a(info) reports an experiment as active. Without the
 * library there is no analytics connector, so nothing is reported.
 */
public final class b_2 {
    public void a(a_2 experiment) {
    }
}
