/*
 * Holds one shared instance of a BaseApi subclass with no added members.
 */
package app.network.api;

public final class CourseApi extends BaseApi {
    public static final CourseApi INSTANCE = new CourseApi();
}
