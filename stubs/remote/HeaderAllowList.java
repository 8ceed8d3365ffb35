package remote;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for Firestore's Datastore header allow-list (firebase-firestore is not served): the
 * response headers a stream logs.
 */
public final class HeaderAllowList {
    public static final Set<String> allowed = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "date", "x-google-backends", "x-google-netmon-label", "x-google-service", "x-google-gfe-request-trace")));

    private HeaderAllowList() {
    }
}
