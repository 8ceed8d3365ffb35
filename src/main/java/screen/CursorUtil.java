package screen;

/** Screen names and event categories for the tracker, led by the list type's channel. */
public final class CursorUtil {
    private CursorUtil() {
    }

    /** The channel a list type belongs to, as the product page names it; "" for other types. */
    private static String channelLabel(int type) {
        switch (type) {
            case 0:
                return "線上書城";
            case 1:
                return "飽讀";
            case 2:
                return "零售";
            case 3:
                return "當期";
            case 7:
                return "頻道";
            case 8:
                return "圖書館";
            case 12:
                return "當期飽讀";
            default:
                return "";
        }
    }

    /** For example (1, "列表頁 - ", "我的興趣") gives "飽讀列表頁 - 我的興趣". */
    public static String getScreenName(int type, String prefix, String name) {
        return channelLabel(type) + prefix + name;
    }

    /** The event category of a list type; a channel list adds its channel id. */
    public static String formatCategory(int type, String channelId) {
        String label = channelLabel(type);
        return type == 7 && channelId != null && !channelId.isEmpty() ? label + "/" + channelId : label;
    }
}
