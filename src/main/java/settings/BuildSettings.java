package settings;

/** The server environment this build talks to: "Production", "Uat" or "Omed". */
public final class BuildSettings {
    public static String environment = "Production";
}
