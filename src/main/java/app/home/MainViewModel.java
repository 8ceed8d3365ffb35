/*
 * Android view model that creates its helper objects once, as field initializers, so they live as
 * long as the model itself.
 */
package app.home;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.bookdetail.ui.HomeContentUtils;
import kotlin.jvm.internal.Intrinsics;
import app.store.cache.CategoryCache;
import app.text.StoreHelper;
import app.util.LoadHandlerHolder;

public final class MainViewModel extends AndroidViewModel {
    public final MutableLiveData events = new MutableLiveData();
    public final CategoryCache repository = new CategoryCache();
    /**
     * getApplication() can be called here because field initializers run after the
     * super(application) call in the constructor.
     */
    public final LoadHandlerHolder shelf = new LoadHandlerHolder(getApplication());
    public final StoreHelper analytics = new StoreHelper();
    public final HomeContentUtils scope = new HomeContentUtils(8);

    public MainViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
