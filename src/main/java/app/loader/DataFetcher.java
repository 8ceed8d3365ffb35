package app.loader;

import android.content.res.AssetManager;
import android.net.Uri;

/** Makes Glide data fetchers for a content uri or for an asset path. */
public interface DataFetcher {
    com.bumptech.glide.load.data.DataFetcher createUriSource(Uri uri);

    com.bumptech.glide.load.data.DataFetcher createAssetSource(AssetManager assetManager, String path);
}
