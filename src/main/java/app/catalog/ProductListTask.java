package app.catalog;

/** Holds the last product list result fetched, for ApiCallTask to hand back. */
public final class ProductListTask {
    public static Object result;

    private ProductListTask() {
    }
}
