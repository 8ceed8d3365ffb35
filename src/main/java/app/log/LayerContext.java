package app.log;

/** A future whose value, listeners and waiting threads ReaderUtils' compare-and-set methods update. */
public class LayerContext {
}
