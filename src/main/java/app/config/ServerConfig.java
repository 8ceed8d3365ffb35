package app.config;

/**
 * Server locations read by the reader settings.
 */
public final class ServerConfig {
    /** Folder on the resource server that holds the downloadable fonts (beside fontList.json). */
    public static final String fontUrlPrefix = "https://appres.example/Font/";

    private ServerConfig() {
    }
}
