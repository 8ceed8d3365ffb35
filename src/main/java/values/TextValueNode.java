/*
 * Holds one piece of text as a node of a parsed value.
 */
package values;

public class TextValueNode extends ValueNode {
    public final String text;

    public TextValueNode(String text) {
        this.text = text;
    }
}
