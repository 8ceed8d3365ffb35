/*
 * Holds a status LiveData and a LoadHandlerHolder built from the application context; nothing in
 * this class sets status or starts a load.
 */
package app.digest.list;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.util.LoadHandlerHolder;

public final class DetailViewModel extends AndroidViewModel {
   public final MutableLiveData status = new MutableLiveData();
   public final LoadHandlerHolder pager;

   public DetailViewModel(Application application) {
      super(application);
      this.pager = new LoadHandlerHolder(this.getApplication());
   }
}
