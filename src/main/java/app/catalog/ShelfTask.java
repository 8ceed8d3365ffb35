package app.catalog;

/** Holds the last shelf result fetched, for ApiCallTask to hand back. */
public final class ShelfTask {
    public static Object result;

    private ShelfTask() {
    }
}
