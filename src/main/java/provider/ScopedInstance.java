package provider;

import config.ConfigSource;
import scope.ScopeHandle;

/** The instance a component provides within one scope, with the configuration it was made from. */
public final class ScopedInstance {
    public final ScopeHandle scope;
    public final ConfigSource config;

    public ScopedInstance(ScopeHandle scope, ConfigSource config) {
        this.scope = scope;
        this.config = config;
    }
}
