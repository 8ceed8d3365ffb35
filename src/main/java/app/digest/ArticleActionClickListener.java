/*
 * Handles taps on an article's action views, and the mode fixed at construction picks what
 * happens. Mode 0 opens a map search for the article's location. Mode 1 opens the dialer with its
 * phone number. Any other mode opens DigestContentSpotWebView on its web site. Each path builds an
 * Intent and starts it through the owning fragment.
 */
package app.digest;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldenor.prisaria.DigestContentSpotWebView;
import com.caldenor.network.beans.DigestArticleLocationsBean;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final int mode;
    public final DigestContentFragment fragment;
    public final DigestArticleLocationsBean article;

    public ArticleActionClickListener(final DigestContentFragment owner, final DigestArticleLocationsBean locationBean, final int mode) {
        this.mode = mode;
        fragment = owner;
        article = locationBean;
    }

    @Override
    public final void onClick(final View view) {
        // Every mode value other than 0 and 1 goes to the web view branch.
        switch (mode) {
            case 0:
                try {
                    final StringBuilder uriBuilder = new StringBuilder("http://maps.google.com/maps?q=");
                    // Uri.encode escapes the location so spaces and symbols survive in the query;
                    // "Main St 5" becomes "Main%20St%205". If the activity cannot be started, the
                    // exception is printed and the tap has no effect.
                    final Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(uriBuilder.append(Uri.encode(article.getLocation())).toString()));
                    final DigestContentFragment owner = fragment;
                    owner.startActivity(mapIntent);
                    return;
                } catch (final Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            case 1: {
                final Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + article.getPhone()));
                final DigestContentFragment owner = fragment;
                owner.startActivity(callIntent);
                return;
            }
            default: {
                final Intent spotIntent = new Intent(fragment.context, DigestContentSpotWebView.class);
                spotIntent.putExtra("SPOT_URL", article.getWeb_site());
                final DigestContentFragment owner = fragment;
                owner.startActivity(spotIntent);
            }
        }
    }
}
