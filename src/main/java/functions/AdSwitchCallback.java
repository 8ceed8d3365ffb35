package functions;

/**
 * What ReaderBottomToolbar keeps to be told when the ad switch is tapped.
 */
public interface AdSwitchCallback {
}
