// Stands in for Text of Firebase In-App Messaging's model (not served by the registry): a label and
// its hex color.
package model;

public class TextModel {
    public final String text;
    public final String hexColor;

    public TextModel(String text, String hexColor) {
        this.text = text;
        this.hexColor = hexColor;
    }
}
