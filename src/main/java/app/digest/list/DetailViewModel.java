package app.digest.list;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.e0_2;

import app.util.SearchHistoryHolder;

/**
 * Unlike ProductViewModel, it starts no load when it is built.
 */
public final class DetailViewModel extends AndroidViewModel {
   public final e0_2 status = new e0_2();
   public final SearchHistoryHolder pager;

   public DetailViewModel(Application application) {
      super(application);
      this.pager = new SearchHistoryHolder(this.getApplication());
   }
}
