// Stands in for the text element of Firebase In-App Messaging's message protos (not served by the
// registry): the text and its color.
package element;

public class TextElement {
    public String text = "";
    public String color = "";

    public String text() {
        return text;
    }

    public String color() {
        return color;
    }
}
