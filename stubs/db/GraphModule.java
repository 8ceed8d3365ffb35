package db;

/**
 * Stands in for a Dagger module of In-App Messaging Display (firebase-inappmessaging-display is
 * not served): it provides nothing, since no in-app message is ever shown.
 */
public final class GraphModule {
}
