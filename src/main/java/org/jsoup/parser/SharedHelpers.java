package org.jsoup.parser;

/**
 * Reads a stored device binding status name back to its code, the reverse of
 * UserSettings.setBindingStatus. A name it does not know counts as NO_BINDING.
 */
public final class SharedHelpers {
    public static int parseBindingStatus(String status) {
        switch (status) {
            case "BINDING_SUCCESS":
                return 2;
            case "DEVICE_BLOCKED":
                return 3;
            case "BINDIND_AMOUNT_OVER":
                return 4;
            default:
                return 1;
        }
    }
}
