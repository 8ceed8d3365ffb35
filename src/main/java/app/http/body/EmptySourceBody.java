/*
 * Response body with no content: it reports zero length and no media type, and each source() call
 * returns a new empty okio Buffer.
 */
package app.http.body;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class EmptySourceBody extends ResponseBody {

    @Override public final long contentLength() {
        return 0L;
    }

    @Override public final MediaType contentType() {
        return null;
    }

    @Override public final BufferedSource source() {
        Buffer buffer = new Buffer();
        return buffer;
    }
}
