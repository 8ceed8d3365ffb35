package results;

/** The result MultiTaskHelper.setPendingResult keeps and hands to the owner's dispatcher. */
public class OperationResult {
}
