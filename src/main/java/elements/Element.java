package elements;

/**
 * A key of ObjectHashSet; the set reads only its hashCode and equals.
 */
public class Element {
}
