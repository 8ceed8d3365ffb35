package decoder;

/**
 * Stands in for ZXing's RSS expanded DecodedChar (package-private in the served zxing core): one
 * character and the bit position after it; '$' is FNC1.
 */
public final class CharResult {
    public final int position;
    public final char value;

    public CharResult(int position, char value) {
        this.position = position;
        this.value = value;
    }
}
