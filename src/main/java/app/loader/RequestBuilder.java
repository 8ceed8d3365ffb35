package app.loader;

/**
 * Gives the Request that loads data of dataClass for models of modelClass.
 */
public interface RequestBuilder {
    Request build(Class modelClass, Class dataClass);
}
