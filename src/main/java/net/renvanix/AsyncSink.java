/*
 * Buffers bytes written to it and hands the real frame writing to SinkTask jobs on a
 * SerializingExecutor, so callers only append to memory. write and flush record under lock whether
 * a task of their kind is already queued, and schedule one only if not. Each task drains the whole
 * shared buffer into the FrameWriter. becomeConnected must run once, before any queued task
 * executes, because the tasks use frameWriter.
 */
package net.renvanix;

import app.readinglist.Tracing;
import com.google.common.base.Preconditions;
import rpc.BookItem;
import rpc.SerializingExecutor;

import java.io.IOException;
import java.net.Socket;

import stream.Buffer;
import app.net.http2.FrameWriter;
import okio.Sink;
import stream.Timeout;

public final class AsyncSink implements Sink {
    public final Connection callbacks;
    public FrameWriter frameWriter;
    public final SerializingExecutor executor;
    public Socket socket;
    public final Object lock = new Object();
    public final Buffer buffer = new Buffer();
    /**
     * writing and flushing mean a SinkTask of that kind is queued; both are read and changed only
     * under lock.
     */
    public boolean writing = false;
    public boolean flushing = false;
    public boolean closed = false;

    public AsyncSink(SerializingExecutor serializingExecutor, Connection connection) {
        Preconditions.checkNotNull(serializingExecutor, "executor");
        this.executor = serializingExecutor;
        this.callbacks = connection;
    }

    public final void becomeConnected(FrameWriter frameWriter, Socket socket) {
        Preconditions.checkState(this.frameWriter == null, "AsyncSink's becomeConnected should only be called once.");
        this.frameWriter = frameWriter;
        this.socket = socket;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // After the first call, later ones return at once. The closing work runs as a BookItem on
        // the same executor.
        this.executor.execute(new BookItem(this, 15));
    }

    @Override
    public final void flush() throws IOException {
        if (this.closed) {
            throw new IOException("closed");
        }
        Tracing.begin();
        try {
            synchronized (this.lock) {
                if (this.flushing) {
                    return;
                }
                this.flushing = true;
            }
            this.executor.execute(new SinkTask(this, 1));
        } finally {
            Tracing.end();
        }
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        try {
            if (this.closed) {
                throw new IOException("closed");
            }
            Tracing.begin();
            try {
                synchronized (this.lock) {
                    this.buffer.write(source, byteCount);
                    // Example: writing 10 bytes with nothing pending sets writing and queues one
                    // task. Five more bytes written before it runs are only appended, and that one
                    // task sends all 15. A pending flush also suppresses a write task, because the
                    // flush task drains everything.
                    if (this.writing || this.flushing || this.buffer.size() <= 0) {
                        return;
                    }
                    this.writing = true;
                }
                this.executor.execute(new SinkTask(this, 0));
            } finally {
                Tracing.end();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception from a method whose interface does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
