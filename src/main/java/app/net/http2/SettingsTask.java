/*
 * Runs as a named task whose execute casts handler.owner to Http2Connection and reads its
 * peerLock. It throws ClassCastException for another owner type and NullPointerException if
 * peerLock is null.
 */
package app.net.http2;

import tasks.NamedTask;

public final class SettingsTask  extends NamedTask {
    public final BookRatingFragment handler;

    public SettingsTask(
            BookRatingFragment handler,   final Object... formatArgs
    ) {
        super("OkHttp %s settings", formatArgs);
        this.handler = handler;
    }

    @Override
    public final void execute() {
        ((Http2Connection) handler.owner).peerLock.getClass();
    }
}
