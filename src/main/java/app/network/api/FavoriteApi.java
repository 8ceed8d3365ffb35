/*
 * Holds one shared instance of a BaseApi subclass that adds no members.
 */
package app.network.api;

public final class FavoriteApi extends BaseApi {
    public static final FavoriteApi INSTANCE = new FavoriteApi();
}
