package config;

/** The configuration a scoped instance is made with. */
public final class ConfigSource {
}
