package net.renvanix;

/** One HTTP/2 stream as the outbound flow control sees it: its id and its send window. */
public class Stream {
    public final int id;
    // Made by TaskHolder.getOrCreateWindow on the stream's first write.
    public WriteWindow window;

    public Stream(int id) {
        this.id = id;
    }
}
