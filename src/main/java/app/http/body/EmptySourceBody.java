package app.http.body;

import http.AnimUpdateListener;
import okio.Buffer;
import okio.BufferedSource;

public final class EmptySourceBody extends AnimUpdateListener {

    @Override public final long contentLength() {
        return 0L;
    }

    @Override public final BufferedSource source() {
        // A fresh empty buffer per call, consistent with `contentLength` returning 0.
        Buffer buffer = new Buffer();
        return buffer;
    }
}
