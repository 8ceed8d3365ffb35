/*
 * Result callback that casts the result to Status and does nothing more; a result that is not a
 * Status throws ClassCastException.
 */
package app.account2;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class StatusCallback implements ResultCallback {

    @Override
    public final void onResult(Result result) {
        Status status = (Status)result;
    }
}
