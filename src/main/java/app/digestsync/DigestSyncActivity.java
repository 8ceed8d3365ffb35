package app.digestsync;

import java.io.IOException;

import app.sync.MutexHolder;

/**
 * The screen that syncs digests: it hears each answer to its sync requests, by request id, with the
 * response or the IOException the request failed with, and whether it was a refresh.
 */
public interface DigestSyncActivity {
    void handleDigestResponse(int requestId, DigestRequest request, MutexHolder screens, DigestResponse response, IOException e, boolean refresh);
}
