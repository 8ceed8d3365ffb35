/*
 * A share builder that adds one public Uri to ShareBuilder's state.
 */
package app.share;

import android.net.Uri;

import e6.ShareBuilder;

public final class UriContentBuilder extends ShareBuilder {
    public Uri uri;

    public UriContentBuilder(int i) {
        super(i);
    }
}
