package data;

/**
 * The singleton MultiTypeDelegate.boxArrayValues takes before it copies a primitive array into
 * a boxed one; the copying itself is done there, element by element.
 */
public final class ArrayBoxing {
    public static final ArrayBoxing INSTANCE = new ArrayBoxing();

    private ArrayBoxing() {
    }
}
