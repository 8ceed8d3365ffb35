// Stands in for Button of Firebase In-App Messaging's model (not served by the registry): its text
// and background hex color.
package model;

public class ButtonContent {
    public final TextModel text;
    public final String buttonHexColor;

    public ButtonContent(TextModel text, String buttonHexColor) {
        this.text = text;
        this.buttonHexColor = buttonHexColor;
    }
}
