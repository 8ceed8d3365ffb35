/*
 * Runs on the sink's executor and moves everything AsyncSink has buffered into its FrameWriter.
 * Method 0 serves write; any other value serves flush, which also flushes the FrameWriter.
 */
package net.renvanix;

import app.readinglist.Tracing;
import stream.Buffer;
import tasks.NamedTask;

public final class SinkTask extends NamedTask {
    public final int method;
    public final AsyncSink sink;

    public SinkTask(AsyncSink asyncSink, int method) {
        super(asyncSink, 2);
        this.method = method;
        this.sink = asyncSink;
        Tracing.init();
    }

    private final void drainBuffer() {
        Tracing.begin();
        Buffer buffer = new Buffer();
        try {
            AsyncSink asyncSink;
            // Copying the data out and clearing writing under the lock lets new writes queue
            // another task, while this one does the slower frameWriter write outside the lock.
            synchronized (this.sink.lock) {
                Buffer pending = this.sink.buffer;
                buffer.write(pending, pending.size());
                asyncSink = this.sink;
                asyncSink.writing = false;
            }
            asyncSink.frameWriter.write(buffer, buffer.size);
        } finally {
            Tracing.end();
        }
    }

    @Override
    public final void run() {
        switch (this.method) {
            case 0:
                drainBuffer();
                return;
            default:
                Tracing.begin();
                Buffer buffer = new Buffer();
                try {
                    AsyncSink asyncSink;
                    synchronized (this.sink.lock) {
                        Buffer pending = this.sink.buffer;
                        buffer.write(pending, pending.size);
                        asyncSink = this.sink;
                        // Clearing flushing before the write lets a flush requested during this
                        // I/O queue a fresh task. That task then drains whatever arrived
                        // meanwhile.
                        asyncSink.flushing = false;
                    }
                    asyncSink.frameWriter.write(buffer, buffer.size);
                    this.sink.frameWriter.flush();
                } finally {
                    Tracing.end();
                }
        }
    }
}
