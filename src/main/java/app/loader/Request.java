package app.loader;

/**
 * Loads the data for one kind of model; made by a ResponseListener from a RequestBuilder.
 */
public interface Request {
}
