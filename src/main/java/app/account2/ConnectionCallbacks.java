/*
 * Bridges a Google API client connection to an AuthTask: when the client connects, the task runs.
 * A suspended connection is ignored.
 */
package app.account2;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import app.task.AuthTask;

public final class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    public final AuthTask callback;

    public ConnectionCallbacks(AuthTask authTask) {
        this.callback = authTask;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        this.callback.run();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }
}
