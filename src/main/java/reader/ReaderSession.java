package reader;

/**
 * Process-wide state of the reader being opened.
 */
public final class ReaderSession {
    private static final ReaderSession instance = new ReaderSession();

    /** Set when a book is handed to the viewer to be opened. */
    public boolean opening;

    private ReaderSession() {
    }

    public static ReaderSession getInstance() {
        return instance;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }
}
