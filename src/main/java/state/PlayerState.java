package state;

/**
 * Player display state shared by the video views.
 */
public final class PlayerState {
    /** Set while the current item's time bar is kept hidden (VR items and type 0 media). */
    public static boolean hideProgress;

    private PlayerState() {
    }
}
