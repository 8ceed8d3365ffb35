package grid;

/** One codeword read in a barcode column: its value and the row it was found on. */
public final class Codeword {
    public final int value;
    public final int rowNumber;

    public Codeword(int value, int rowNumber) {
        this.value = value;
        this.rowNumber = rowNumber;
    }
}
