/*
 * Wraps an output stream, counting bytes as they pass to it. After each write it passes the
 * running total and the owning entity's contentLength to the listener, if one is set.
 */
package app.network.api;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {
    public long bytesWritten;
    public final androidx.appcompat.app.l_2 listener;
    public final ProgressMultipartEntity owner;

    public ProgressOutputStream(ProgressMultipartEntity progressMultipartEntity, OutputStream outputStream,
            androidx.appcompat.app.l_2 listener) {
        super(outputStream);
        this.owner = progressMultipartEntity;
        this.listener = listener;
        this.bytesWritten = 0;
    }

    /**
     * Overridden so a block goes to the underlying stream in one call and is counted once, instead
     * of FilterOutputStream's byte-by-byte default. With contentLength 5000, writes of 4096 and
     * then 904 bytes report 4096 and then 5000.
     */
    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        this.out.write(bytes, offset, length);
        long written = this.bytesWritten + ((long) length);
        this.bytesWritten = written;
        androidx.appcompat.app.l_2 listener = this.listener;
        if (listener != null) {
            listener.s(written, this.owner.contentLength);
        }
    }

    @Override
    public final void write(int value) throws IOException {
        // Single bytes add one to the count and report progress as well.
        this.out.write(value);
        long written = this.bytesWritten + 1;
        this.bytesWritten = written;
        androidx.appcompat.app.l_2 listener = this.listener;
        if (listener != null) {
            listener.s(written, this.owner.contentLength);
        }
    }
}
