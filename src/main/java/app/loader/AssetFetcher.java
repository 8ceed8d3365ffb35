package app.loader;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A Request for asset models. Built with an AssetManager, it loads file:///android_asset paths
 * through the factory's asset sources; built with Resources, it loads resource ids through the
 * Request for their android.resource Uris.
 */
public final class AssetFetcher implements Request {
    public final int kind;
    public final AssetManager assetManager;
    public final DataFetcher factory;
    public final Resources resources;
    public final Request uriRequest;

    public AssetFetcher(int kind, AssetManager assetManager, DataFetcher factory) {
        this.kind = kind;
        this.assetManager = assetManager;
        this.factory = factory;
        this.resources = null;
        this.uriRequest = null;
    }

    public AssetFetcher(Resources resources, Request uriRequest) {
        this.kind = -1;
        this.assetManager = null;
        this.factory = null;
        this.resources = resources;
        this.uriRequest = uriRequest;
    }
}
