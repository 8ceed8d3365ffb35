/*
 * Turns a run of article text into a place link. onClick opens a borderless dialog pinned to the
 * screen bottom that describes one entry of a location list, and updateDrawState paints the link
 * in the host's orange without an underline. The dialog's views are stored in the host fragment's
 * fields, so each click replaces the views the host last held. The navigation, phone and web rows
 * are handed to ArticleActionClickListener with codes 0, 1 and 2, or hidden when the place lacks
 * that data.
 */
package app.digest;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.prisaria.R;
import com.caldenor.network.beans.DigestArticleLocationsBean;

import java.util.ArrayList;

// Clickable place link in the article text
public final class SpotClickableSpan extends ClickableSpan {

    public final DigestContentFragment host;
    /**
     * This is a raw list whose elements are cast to DigestArticleLocationsBean on click, so each
     * must be one, and index must lie within it.
     */
    public final ArrayList spots;
    public final int index;

    public SpotClickableSpan(DigestContentFragment host, ArrayList spotLocations, int index) {
        super();
        this.host = host;
        this.spots = spotLocations;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // On click, show a panel with navigation, phone and web buttons
        DigestArticleLocationsBean spotLocation = (DigestArticleLocationsBean) spots.get(index);
        final Dialog dialog = new Dialog(host.context);
        dialog.setContentView(R.layout.digest_content_spot_item);
        // Set window attributes
        WindowManager.LayoutParams lp;
        Window dialogWindow = dialog.getWindow();
        // A transparent background, bottom gravity, full width and a zero dim amount make the
        // panel sit over the article as a sheet without darkening it.
        lp = dialogWindow.getAttributes();
        dialogWindow.setBackgroundDrawable(null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        lp.gravity = Gravity.BOTTOM; // Set window position
        lp.dimAmount = 0;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        host.headerText = (TextView) dialog.findViewById(R.id.tvSpotName);
        host.footerText = (TextView) dialog.findViewById(R.id.tvSpotAddress);
        host.tipText = (TextView) dialog.findViewById(R.id.tvSpotRemark);
        host.countText = (TextView) dialog.findViewById(R.id.tvSpotPhone);
        host.shareIcon = (ImageView) dialog.findViewById(R.id.ivSpotImage);
        host.bannerLayout = (RelativeLayout) dialog.findViewById(R.id.rlNavigation);
        host.menuLayout = (RelativeLayout) dialog.findViewById(R.id.rlPhone);
        host.toolLayout = (RelativeLayout) dialog.findViewById(R.id.rlWeb);
        host.headerText.setText(spotLocation.getName());
        host.footerText.setText(spotLocation.getAddress());
        // Only null hides the phone text and, further down, the phone row; an empty string still
        // shows both.
        if (spotLocation.getPhone() != null) {
            host.countText.setVisibility(View.VISIBLE);
            host.countText.setText(spotLocation.getPhone());
        } else {
            host.countText.setVisibility(View.GONE);
        }
        if (spotLocation.getRemark() != null) {
            host.tipText.setVisibility(View.VISIBLE);
            host.tipText.setText(spotLocation.getRemark());
        } else {
            host.tipText.setVisibility(View.GONE);
        }
        // The host loads the image into the dialog's ImageView; this span does not load it.
        host.loadImageAsync(spotLocation.getImage(), host.shareIcon);
        // Each action row gets a listener only when its data exists and is hidden otherwise, so a
        // tap never reaches ArticleActionClickListener with a missing location, phone or site.
        if (spotLocation.getLocation() != null) {
            host.bannerLayout.setOnClickListener(new ArticleActionClickListener(host, spotLocation, 0));
        } else {
            host.bannerLayout.setVisibility(View.GONE);
        }
        if (spotLocation.getPhone() != null) {
            host.menuLayout.setOnClickListener(new ArticleActionClickListener(host, spotLocation, 1));
        } else {
            host.menuLayout.setVisibility(View.GONE);
        }
        if (spotLocation.getWeb_site() != null) {
            host.toolLayout.setOnClickListener(new ArticleActionClickListener(host, spotLocation, 2));
        } else {
            host.toolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Removing the default underline and setting the color here styles the link each time the
        // text is drawn.
        paint.setUnderlineText(false);
        paint.setColor(host.context.getResources().getColor(com.example.pubushow.R.color.orange));  // Set the text color
    }
}
