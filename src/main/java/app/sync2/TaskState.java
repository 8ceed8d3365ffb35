/*
 * Sync task states; BackupObserver branches on their ordinal, so keep this order.
 */
package app.sync2;

public enum TaskState {
    PROCESS,
    DONE,
    ERROR
}
