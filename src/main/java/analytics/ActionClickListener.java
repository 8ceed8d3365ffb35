package analytics;

/** The redeem screen's user data manager; its callers use no members (ReaderTaskRunnable only checks it is set). */
public final class ActionClickListener {
}
