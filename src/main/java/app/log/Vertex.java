package app.log;

/** One thread waiting on a LayerContext, as ReaderUtils.compareKeys and onThreadEvent link them. */
public final class Vertex {
}
