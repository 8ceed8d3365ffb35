package app.http.body;

import http.AnimUpdateListener;
import stream.Buffer2;
import stream.BufferedInput;

public final class EmptySourceBody extends AnimUpdateListener {

    @Override public final long contentLength() {
        return 0L;
    }

    @Override public final BufferedInput source() {
        // A fresh empty buffer per call, consistent with `contentLength` returning 0.
        Buffer2 buffer = new Buffer2();
        return buffer;
    }
}
