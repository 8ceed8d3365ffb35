package textutil;

import kotlin.text.StringsKt;

/**
 * Builds an API URL on the given builder: the host, then the path with its one placeholder
 * replaced by the value.
 */
public final class UrlBuilder {

    public static String appendReplaced(StringBuilder builder, String host, String path, String placeholder, String value) {
        builder.append(host);
        builder.append(StringsKt.replace(path, placeholder, value, false));
        return builder.toString();
    }
}
