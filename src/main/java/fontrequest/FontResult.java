package fontrequest;

/** The outcome of a font request: code 0 with the loaded typeface as payload, else the failure code. */
public final class FontResult {
    public final int code;
    public final Object payload;

    public FontResult(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}
