package app.viewcompat;

import java.io.IOException;

/**
 * Reads an image header a byte at a time, as Glide's header parser does: readShort gives one
 * unsigned byte, readUnsignedShort two bytes big-endian, skip passes over bytes.
 */
public interface ByteReader {
    short readShort() throws IOException;

    int readUnsignedShort() throws IOException;

    long skip(long count) throws IOException;
}
