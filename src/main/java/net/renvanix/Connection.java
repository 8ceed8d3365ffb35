package net.renvanix;

/** The transport whose streams the outbound flow control (TaskHolder kind 4) writes to. */
public interface Connection {
    /** The open stream with this id, or null when there is none. */
    Stream getStream(int streamId);

    /** Every open stream. */
    Stream[] getStreams();
}
