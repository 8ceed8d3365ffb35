/*
 * Holds one shared instance of BaseApi's subclass with no members of its own.
 */
package app.network.api;

public final class ProfileApi extends BaseApi {
    public static final ProfileApi INSTANCE = new ProfileApi();
}
