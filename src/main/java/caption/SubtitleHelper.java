package caption;

import com.google.android.exoplayer2.ui.SubtitleView;

/** Sizes and places the cues of a VR video's subtitle view the way the plain player shows them. */
public final class SubtitleHelper {

    /** Cue text at the player's default size, a fraction of the view's height. */
    public static void applyStyle(SubtitleView view) {
        view.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION);
    }

    /** Cues kept the player's default distance above the bottom edge. */
    public static void applyPosition(SubtitleView view) {
        view.setBottomPaddingFraction(SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION);
    }
}
