package quadero;

/**
 * What ReaderBottomToolbar keeps to be told when the ad question is tapped; BookSyncUtils is its
 * default.
 */
public interface AdxQuestionClickListener {
}
