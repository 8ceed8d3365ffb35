package net.renvanix;

import app.net.http2.FrameWriter;

import com.caldenor.prisaria.TaskHolder;

import java.io.IOException;

import okio.Buffer;

/**
 * The send window of one stream (id 0 is the connection's), and the bytes queued while the window
 * is too small. A write spends both the stream's window and the connection's, which the controller
 * holds in its tag; the controller's type is the FrameWriter.
 */
public final class WriteWindow {
    public final Buffer buffer = new Buffer();
    public final TaskHolder controller;
    public final int id;
    public int size;
    // Bytes allotted to this stream in the current round of TaskHolder.updateStreamWindow.
    public int unsent;
    // Set once the caller has ended the stream; goes out with the last queued bytes.
    public boolean endStream;
    public Stream stream;

    public WriteWindow(TaskHolder controller, int id, int size) {
        this.controller = controller;
        this.id = id;
        this.size = size;
    }

    public boolean hasBuffer() {
        return buffer.size() > 0;
    }

    /** Bytes that may be sent now: the smaller of this window and the connection window, never below 0. */
    public int remaining() {
        return Math.max(0, Math.min(size, ((WriteWindow) controller.tag).size));
    }

    /** Grows the window by delta (shrinks it when negative); growing past Integer.MAX_VALUE is refused. */
    public int adjust(int delta) {
        if (delta > 0 && Integer.MAX_VALUE - delta < size) {
            throw new IllegalArgumentException("Window size overflow for stream: " + id);
        }
        size += delta;
        return size;
    }

    /**
     * Sends byteCount bytes of source in frames no larger than the writer allows. endStream is set
     * on the last frame only.
     */
    public void writeTo(Buffer source, int byteCount, boolean endStream) {
        FrameWriter writer = (FrameWriter) controller.type;
        WriteWindow connection = (WriteWindow) controller.tag;
        do {
            int frameBytes = Math.min(byteCount, writer.maxDataLength());
            connection.size -= frameBytes;
            size -= frameBytes;
            try {
                writer.dataFrame(endStream && frameBytes == byteCount, id, source, frameBytes);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            byteCount -= frameBytes;
        } while (byteCount > 0);
    }
}
