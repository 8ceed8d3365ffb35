package factory;

import db.ModuleProvider;
import javax.inject.Provider;

/**
 * Stands in for a factory of In-App Messaging Display's component (firebase-inappmessaging-display
 * is not served) that builds from two providers and the module's factory: with no module products
 * there is nothing to build, so it gives null.
 */
public final class CombinedFactory implements Provider {
    public final Provider first;
    public final Provider second;
    public final ModuleProvider moduleFactory;
    public final int kind;

    public CombinedFactory(Provider first, Provider second, ModuleProvider moduleFactory, int kind) {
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
