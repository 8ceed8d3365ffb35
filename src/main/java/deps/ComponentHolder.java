package deps;

/** A component's scope and its configuration, from which its scoped instance is made. */
public final class ComponentHolder {
    public final Object scope;
    public final Object config;

    public ComponentHolder(Object scope, Object config) {
        this.scope = scope;
        this.config = config;
    }
}
