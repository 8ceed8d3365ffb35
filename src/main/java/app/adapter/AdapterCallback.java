package app.adapter;

/** Told once the content an adapter waited for has loaded. */
public interface AdapterCallback {
    void onLoaded();
}
