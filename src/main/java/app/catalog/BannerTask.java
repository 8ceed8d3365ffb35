package app.catalog;

/** Holds the last banner result fetched, for ApiCallTask to hand back. */
public final class BannerTask {
    public static Object result;

    private BannerTask() {
    }
}
