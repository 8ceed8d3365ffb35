package app.log;

/** One listener registered on a LayerContext, as ReaderUtils.compareCandidates swaps them. */
public final class Edge {
}
