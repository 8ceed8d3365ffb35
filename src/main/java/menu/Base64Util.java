package menu;

import java.util.Map;

/** The side menu's items as last set up: menu name to the Weight that opens it (null for none). */
public final class Base64Util {
    public static Map menuItems;

    private Base64Util() {
    }
}
