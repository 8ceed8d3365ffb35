package values;

/**
 * A node of a parsed value; TextValueNode is the one that holds text.
 */
public abstract class ValueNode {
}
