/*
 * Receives a billing event as an integer code with its data Bundle.
 */
package f9;

import android.os.Bundle;

public interface BillingListener {
    void onEventsReceived(int code, Bundle bundle);
}
