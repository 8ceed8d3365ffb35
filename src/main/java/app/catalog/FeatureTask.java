package app.catalog;

/** Holds the last feature result fetched, for ApiCallTask to hand back. */
public final class FeatureTask {
    public static Object result;

    private FeatureTask() {
    }
}
