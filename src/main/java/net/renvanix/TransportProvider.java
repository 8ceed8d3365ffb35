/*
 * Name resolver provider that always reports itself available and hands every target to
 * ItemClickListener.forTarget.
 */
package net.renvanix;

import channel.NameResolver;
import channel.NameResolverProvider;

public final class TransportProvider extends NameResolverProvider {
    public TransportProvider() {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int priority() {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // Loads the class without initializing it just to test presence: priority 8 when it
            // exists, 3 otherwise.
            Class.forName("android.app.Application", false, classLoader);
        } catch (Exception e) {
            return 3;
        }
        return 8;
    }

    @Override
    public NameResolver newNameResolver(String str) {
        return ItemClickListener.forTarget(str);
    }
}
