package decoder;

/**
 * Stands in for ZXing's RSS expanded DecodedNumeric (package-private in the served zxing core):
 * two digits and the bit position after them; 10 is FNC1.
 */
public final class BlockResult {
    public final int position;
    public final int firstDigit;
    public final int secondDigit;

    public BlockResult(int position, int firstDigit, int secondDigit) {
        this.position = position;
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
    }
}
