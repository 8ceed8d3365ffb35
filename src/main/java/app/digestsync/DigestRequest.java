package app.digestsync;

/** A digest sync request, as DigestSyncActivity sends it. */
public final class DigestRequest {
}
