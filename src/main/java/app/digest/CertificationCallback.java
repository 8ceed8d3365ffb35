package app.digest;

/**
 * A certification request made from a digest page; SubscribeResultRunnable shows its result on the
 * fragment kept here.
 */
public final class CertificationCallback {
    public final DigestContentFragment fragment;

    public CertificationCallback(DigestContentFragment fragment) {
        this.fragment = fragment;
    }
}
