/*
 * A FrameLayout that inflates the tooltip bubble layout into itself and keeps handles to its top
 * and bottom pointers, body frame and close button; TooltipPopup recolours these for a style and
 * toggles which pointer faces the anchor.
 */
package app.tooltip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.login.R;

public final class TooltipBubbleView extends FrameLayout {
    public final ImageView topPointer;
    public final ImageView bottomPointer;
    public final View bodyFrame;
    public final ImageView closeButton;

    public TooltipBubbleView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.com_facebook_tooltip_bubble, this);

        topPointer = this.findViewById(R.id.com_facebook_tooltip_bubble_view_top_pointer);
        bottomPointer = this.findViewById(R.id.com_facebook_tooltip_bubble_view_bottom_pointer);
        bodyFrame = this.findViewById(R.id.com_facebook_body_frame);
        closeButton = this.findViewById(R.id.com_facebook_button_xout);
    }
}
