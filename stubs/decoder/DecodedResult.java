package decoder;

/**
 * Stands in for ZXing's RSS expanded DecodedInformation (package-private in the served zxing
 * core): the text decoded up to position, and a digit left over after FNC1 when there is one.
 */
public final class DecodedResult {
    public final int position;
    public final String text;
    public final boolean hasRemaining;
    public final int remainingValue;

    public DecodedResult(int position, String text) {
        this.position = position;
        this.text = text;
        this.hasRemaining = false;
        this.remainingValue = 0;
    }

    public DecodedResult(int position, String text, int remainingValue) {
        this.position = position;
        this.text = text;
        this.hasRemaining = true;
        this.remainingValue = remainingValue;
    }
}
