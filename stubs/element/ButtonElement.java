// Stands in for the button element of Firebase In-App Messaging's message protos (not served by
// the registry): background color and text. No message ever arrives, so only the empty one exists.
package element;

public class ButtonElement {
    private static final ButtonElement EMPTY = new ButtonElement();

    public String color = "";
    public TextElement text;

    public static ButtonElement empty() {
        return EMPTY;
    }

    public String color() {
        return color;
    }

    public boolean hasText() {
        return text != null;
    }

    public TextElement text() {
        return text != null ? text : new TextElement();
    }
}
