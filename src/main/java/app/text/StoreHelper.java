package app.text;

/** The home screen's store helper, kept by MainViewModel for the view model's lifetime. */
public final class StoreHelper {
}
