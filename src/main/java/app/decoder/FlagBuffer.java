package app.decoder;

/**
 * A buffer that a sample is read into, with the flags of that sample.
 */
public class FlagBuffer {
    public int flags;

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
