package app.viewcompat;

/**
 * A type MultiplexAdapter takes on; callers ask nothing of it beyond the type.
 */
public interface ByteReader {
}
