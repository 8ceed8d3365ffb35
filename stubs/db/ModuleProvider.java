package db;

import javax.inject.Provider;

/**
 * Stands in for a module provider of In-App Messaging Display's component
 * (firebase-inappmessaging-display is not served): the stand-in module provides nothing, so each
 * kind gives null.
 */
public final class ModuleProvider implements Provider {
    public final GraphModule module;
    public final int kind;

    public ModuleProvider(GraphModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
