/*
 * Handles taps on a digest header's action buttons. caseIndex picks one of three actions for the
 * header item at position in the owning adapter's items: a map search, the phone dialer, or the
 * in-app web view for the item's location.
 */
package app.digest;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldenor.prisaria.DigestContentSpotWebView;

import app.bookcase.model.DigestHeaderItem;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 opens a map search, 1 opens the dialer, and any other value opens the web view.
     */
    public final int caseIndex;

    public final DigestContentAdapter owner;

    public final int position;

    public ActionClickListener(DigestContentAdapter digestContentAdapter, int position, int index) {
        this.caseIndex = index;
        owner = digestContentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {


        switch (caseIndex) {
            case 0:

                // Any exception here is caught and only logged, so the tap does nothing. Examples
                // are a non-header item at position or no activity to handle the intent.
                try {

                    // The location is URL encoded before it is added to the query.
                    Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(((DigestHeaderItem) owner.items.get(position)).locations.getLocation())));

                    owner.host.startActivity(mapIntent);

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return;

            case 1:

                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + ((DigestHeaderItem) owner.items.get(position)).locations.getPhone()));

                owner.host.startActivity(phoneIntent);
                return;

            default:

                Intent webIntent = new Intent(owner.host.context, DigestContentSpotWebView.class);

                // The web view receives the site address under the SPOT_URL extra key.
                webIntent.putExtra("SPOT_URL", ((DigestHeaderItem) owner.items.get(position)).locations.getWeb_site());

                owner.host.startActivity(webIntent);
                return;
        }

    }
}
