package app.datasource;

/** A sliding menu state listener, told when the menu settles on the page it listens for. */
public interface LocalDataSource {
    void onMenuStateChanged();
}
