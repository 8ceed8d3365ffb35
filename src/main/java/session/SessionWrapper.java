package session;

import checkout.CheckoutSession;

/** The store that keeps a session's user data, over the session's files (CheckoutSender's appConfig). */
public final class SessionWrapper {
    public final CheckoutSession session;

    public SessionWrapper(CheckoutSession session) {
        this.session = session;
    }
}
