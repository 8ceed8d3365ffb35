/*
 * javax.inject Provider that builds a new product on each get(), chosen by kind. Kind 0 gives
 * DataFactoryProduct, 1 gives InfoFactoryProduct, and any other value gives ErrorFactoryProduct.
 */
package app.modules;

import javax.inject.Provider;

public final class ObjectFactory implements Provider {
    public final int kind;

    public ObjectFactory(int flag) {
        this.kind = flag;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new DataFactoryProduct();
            case 1:
                return new InfoFactoryProduct();
            default:
                return new ErrorFactoryProduct();
        }
    }
}
