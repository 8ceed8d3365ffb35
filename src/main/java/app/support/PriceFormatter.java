package app.support;

/**
 * Price text as shown on the digest book cards, the integer price after a "$".
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    public static String format(int price) {
        return "$" + price;
    }
}
