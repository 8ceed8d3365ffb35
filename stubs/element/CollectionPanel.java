// Stands in for the action element of Firebase In-App Messaging's message protos (not served by
// the registry): the action's URL. No message ever arrives, so none is ever filled.
package element;

public class CollectionPanel {
    public String actionUrl = "";

    public String primaryText() {
        return actionUrl;
    }
}
