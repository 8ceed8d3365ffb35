/*
 * Loads one section's content off the main thread and publishes it through LiveData. The
 * constructor stores the section type and request list, then calls loadSection as a first load.
 * loadSection marks the status as running, then either reports no network at once or hands a
 * SectionLoadTask to a single-thread executor, so loads run one after another. onCleared stops
 * that executor.
 */
package app.digest.list;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.bookdetail.ui.HomeContentUtils;
import app.cache.AppHolder;
import app.download.BookDownloader;
import app.network.api.NetworkState;
import app.util.LoadHandlerHolder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProductViewModel extends AndroidViewModel {
   public final Context context;
   public final int sectionType;
   public final ArrayList requestSections;
   public final MutableLiveData dataLive;
   public final MutableLiveData extraLive;
   public final MutableLiveData statusLive;
   public final HomeContentUtils cache;
   public final AppHolder requestQueue;
   public final ExecutorService executor;
   public final Handler handler;
   public final LoadHandlerHolder pager;

   public ProductViewModel(Context context, int sectionType, ArrayList sections, Application application) {
      super(application);
      this.context = context;
      this.sectionType = sectionType;
      this.requestSections = sections;
      this.dataLive = new MutableLiveData();
      this.extraLive = new MutableLiveData();
      this.statusLive = new MutableLiveData();
      this.cache = new HomeContentUtils(10);
      this.requestQueue = new AppHolder(22, false);
      this.executor = Executors.newSingleThreadExecutor();
      // The no-argument Handler binds to the Looper of the constructing thread, so the model must
      // be built on a thread that has one.
      this.handler = new Handler();
      this.pager = new LoadHandlerHolder(this.getApplication());
      this.loadSection(sectionType, sections, true);
   }

   public final void loadSection(int sectionType, ArrayList requestSection, boolean isFirstLoad) {
      MutableLiveData status = this.statusLive;
      // setValue must run on the main thread, so loadSection must be called there; with no
      // network, the running state is replaced straight away.
      status.setValue(NetworkState.RUNNING);
      if (!BookDownloader.getInstance().isNetworkConnected(this.getApplication())) {
         status.setValue(new NetworkState(3, "no network"));
      } else {
         this.executor.submit(new SectionLoadTask(sectionType, this, isFirstLoad, requestSection));
      }

   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // shutdownNow interrupts a running task, and any later loadSection call that reaches submit
      // is rejected by the executor.
      this.executor.shutdownNow();
   }
}
