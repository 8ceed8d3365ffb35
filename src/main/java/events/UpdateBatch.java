package events;

/**
 * A batch of changed documents handed to an index; the in-memory index keeps no entries for it.
 */
public final class UpdateBatch {
}
