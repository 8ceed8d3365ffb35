package app.text;

import java.util.ArrayList;
import java.util.List;

import app.reader.settings.BookContextLevel;
import app.util.CartCipherHolder;

/**
 * String building shortcuts used across the app, the cart item count shown on cart badges, and
 * the stored values of the reading level choices.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /** All parts one after another, e.g. ("INK_", 12, "_", "p") gives "INK_12_p". */
    public static String concat(Object... parts) {
        return concatToBuilder(parts).toString();
    }

    /** prefix then the number, e.g. (3, "csd-") gives "csd-3". */
    public static String concat(int number, String prefix) {
        return prefix + number;
    }

    /** prefix, the number, then suffix. */
    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String format(Object... parts) {
        return concat(parts);
    }

    public static String format(int number, String prefix) {
        return concat(number, prefix);
    }

    public static String format(int number, String prefix, String suffix) {
        return concat(number, prefix, suffix);
    }

    public static String wrap(int number, String prefix, String suffix) {
        return concat(number, prefix, suffix);
    }

    public static String wrapNumber(int number, String prefix, String suffix) {
        return concat(number, prefix, suffix);
    }

    public static String withPrefix(int number, String prefix) {
        return concat(number, prefix);
    }

    /** The text followed by the number, e.g. (2, "category") gives "category2". */
    public static String appendIndex(int number, String text) {
        return text + number;
    }

    /** base, the number, then the extension, e.g. (3, "/pubu_start", ".html"). */
    public static String buildFileName(int number, String base, String extension) {
        return base + number + extension;
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String concatLine(Object... parts) {
        return concat(parts);
    }

    public static String appendLine(Object... parts) {
        return concat(parts);
    }

    public static String appendRule(Object... parts) {
        return concat(parts);
    }

    /** A builder holding all parts, for further appends. */
    public static StringBuilder concatToBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder startBuilder(Object... parts) {
        return concatToBuilder(parts);
    }

    public static StringBuilder appendAll(Object... parts) {
        return concatToBuilder(parts);
    }

    /** Appends host and path to builder, then fills the placeholder in the whole text. */
    public static String appendAndReplace(StringBuilder builder, String host, String path, String placeholder, String value) {
        builder.append(host);
        builder.append(path);
        return builder.toString().replace(placeholder, value);
    }

    /** The n-th element counted from the end, 1 being the last. */
    public static Object getFromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    public static Object getLast(int n, List list) {
        return getFromEnd(n, list);
    }

    /** Number of items in the shopping cart, 0 when the cart is not loaded. */
    public static int getCartCount() {
        ArrayList items = CartCipherHolder.getInstance2().getCartItems();
        return items != null ? items.size() : 0;
    }

    public static int getCount() {
        return getCartCount();
    }

    public static int count() {
        return getCartCount();
    }

    public static int cartCount() {
        return getCartCount();
    }

    public static int getStatus() {
        return getCartCount();
    }

    public static int getState() {
        return getCartCount();
    }

    public static int getItemCount() {
        return getCartCount();
    }

    public static int countSelected() {
        return getCartCount();
    }

    public static int getSaleMode() {
        return getCartCount();
    }

    public static int getMaxItems() {
        return getCartCount();
    }

    /** Stored value of the context level chosen by radio position 1 to 3. */
    public static int contextLevelValue(int position) {
        return position;
    }

    /** Stored value of the bold level chosen by radio position 1 to 3. */
    public static int boldLevelValue(int position) {
        return position;
    }

    public static int levelValue(Object level) {
        return ((BookContextLevel) level).value;
    }

    /** Side margin scale of a context level; anything else counts as the default level. */
    public static float paddingScale(Object level) {
        BookContextLevel contextLevel = level instanceof BookContextLevel ? (BookContextLevel) level : BookContextLevel.DEFAULT;
        return contextLevel.marginScale;
    }
}
