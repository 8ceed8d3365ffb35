package app.digestsync;

/** The server's answer to a DigestRequest. */
public final class DigestResponse {
}
