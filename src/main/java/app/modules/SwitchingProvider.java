/*
 * Provider that wraps a delegate provider's value. Id 0 passes the Application to a new
 * ApplicationModule, and any other id wraps the Glide RequestManager in a new RequestHolder. Each
 * get() asks the delegate again and builds a fresh object.
 */
package app.modules;

import android.app.Application;

import javax.inject.Provider;

public final class SwitchingProvider implements Provider {
    public final int switchId;
    public final Provider delegate;

    public SwitchingProvider(Provider provider, int i) {
        this.switchId = i;
        this.delegate = provider;
    }

    @Override
    public final Object get() {
        switch (switchId) {
            case 0:{
                // The delegate must yield an Application here, otherwise the cast throws.
                Object obj = this.delegate.get();
                return new ApplicationModule((Application) obj);
            }
            default:{
                Object obj3 = this.delegate.get();
                return new RequestHolder((com.bumptech.glide.RequestManager) obj3);
            }
        }
    }
}
