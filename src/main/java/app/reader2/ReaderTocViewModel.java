/*
 * Exposes the read anchors stored for one publication as LiveData fed by a Room query that the
 * database's invalidation tracker reruns whenever the readanchor table changes.
 */
package app.reader2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.framework.CategoryRepository;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;
import app.dao.PublicationQuery;

import com.caldenor.db.PubuDatabase;
import com.caldenor.db.PubuDatabase_Impl;

public final class ReaderTocViewModel extends AndroidViewModel {

  public final String tag;
  public final MutableLiveData liveData;

  public ReaderTocViewModel(Application application) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");
    this.tag = "ReaderTocViewModel";
    this.liveData = new MutableLiveData();
  }

  public final LiveData queryReadAnchors(String publicationId) {
    Intrinsics.checkNotNullParameter(publicationId, "publicationId");
    Application d2 = getApplication();
    CategoryRepository d3 = PubuDatabase.converters.getInstance(d2).readAnchorDao();
    Intrinsics.checkNotNullParameter(d3, "dao");
    // One bound argument; Room numbers bind arguments from 1, and the publication id is bound as a
    // string.
    RoomSQLiteQuery f = RoomSQLiteQuery.acquire("SELECT * FROM readanchor WHERE publication = ? ", 1);
    f.bindString(1, publicationId);
    RoomDatabase database = (PubuDatabase_Impl) d3.primary;
    PublicationQuery publicationQuery = new PublicationQuery(d3, f, 0);
    // false marks the query as not run inside a transaction; PublicationQuery is built from the
    // dao and statement that produce each result.
    return database.getInvalidationTracker().createLiveData(new String[]{"readanchor"}, false, publicationQuery);
  }
}
