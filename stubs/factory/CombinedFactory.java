package factory;

import db.ModuleProvider;
import provide.ValueSource;

/**
 * Stands in for a factory of In-App Messaging Display's component (firebase-inappmessaging-display
 * is not served) that builds from two providers and the module's factory: with no module products
 * there is nothing to build, so it gives null.
 */
public final class CombinedFactory implements ValueSource {
    public final ValueSource first;
    public final ValueSource second;
    public final ModuleProvider moduleFactory;
    public final int kind;

    public CombinedFactory(ValueSource first, ValueSource second, ModuleProvider moduleFactory, int kind) {
        this.first = first;
        this.second = second;
        this.moduleFactory = moduleFactory;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
