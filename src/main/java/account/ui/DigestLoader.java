/*
 * Runs one of two jobs, chosen by the type that each constructor sets. Type 0 loads the digest
 * list for a product and puts the currently opened digest first. It writes an id and title index
 * to a FileCacher named "DIGEST_ID_LIST" plus the digest id, then reports a success flag, the list
 * and a count to a ChapterContentProvider. Type 1 unpacks a RequestHolder and passes a sync result
 * to DigestSyncActivity.handleDigestResponse. The Object fields are shared slots whose meaning
 * depends on type.
 */
package account.ui;

import android.content.Context;

import app.bookcase.model.IndexEntry;
import app.sync.MutexHolder;
import app.digestsync.DigestRequest;
import app.digestsync.DigestResponse;
import app.digestsync.DigestSyncActivity;
import app.download.BookDownloader;
import app.network.api.ApiService;
import app.sync.RequestHolder;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.prisaria.ChapterContentProvider;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestTrendsBean;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class DigestLoader implements Runnable {
   public final int type;
   public final Object context;
   public final Object target;
   public final boolean refresh;
   public final Object item;
   public final Object productId;
   public final Serializable payload;

   /**
    * Sets type 0; payload carries the id of the opened digest, which is used both for reordering
    * and in the cache file name.
    */
   public DigestLoader(Context context, ChapterContentProvider target, boolean refresh, DigestTrendsBean.DataBean item, String productId, DigestUtils digestUtils, String payload) {
      this.type = 0;
      this.context = context;
      this.target = target;
      this.refresh = refresh;
      this.item = item;
      this.productId = productId;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (this.type) {
         case 0: {
            Context context = (Context)this.context;
            ChapterContentProvider callback = (ChapterContentProvider)this.target;
            String productId = (String)this.productId;
            String dgtId = (String)this.payload;
            ArrayList digestData = new ArrayList<>();
            // The count stays 1 unless the server returns a bean with a positive count.
            int count = 1;
            // When offline, the callback gets false, an empty list and count 1.
            if (!BookDownloader.getInstance().isNetworkConnected(context)) {
               callback.invoke(Boolean.FALSE, digestData, 1);
            } else {
               DigestTrendsBean.DataBean localDigest;
               // A refresh with a local item skips the network, so the list holds only that item
               // and the count stays 1.
               if (this.refresh && (localDigest = (DigestTrendsBean.DataBean)this.item) != null) {
                  digestData.add(0, localDigest);
               } else {
                  Result digestResult = ApiService.getInstanceOfType5().getDigestByProduct(0, 1024, productId);
                  if (digestResult.getResultBean() != null && ((DigestTrendsBean)digestResult.getResultBean()).getCount() > 0) {
                     count = ((DigestTrendsBean)digestResult.getResultBean()).getCount();
                  }

                  if (digestResult.getResultBean() != null) {
                     digestData.addAll((Collection)((DigestTrendsBean)digestResult.getResultBean()).getData());
                     int size = digestData.size();

                     // Moves the currently opened digest to the front of the list
                     for (int i = 0; i < size; i++) {
                        // A match is removed at i and the same-id entry from the response is
                        // inserted at index 0, so the size never changes; for example [A,B,C] with
                        // the id of C becomes [C,A,B].
                        if (dgtId.equals(String.valueOf(((DigestTrendsBean.DataBean)digestData.get(i)).getId()))) {
                           digestData.remove(i);
                           int size2 = ((DigestTrendsBean)digestResult.getResultBean()).getData().size();

                           for (int j = 0; j < size2; j++) {
                              if (dgtId.equals(String.valueOf(((DigestTrendsBean.DataBean)((DigestTrendsBean)digestResult.getResultBean()).getData().get(j)).getId()))) {
                                 digestData.add(0, ((DigestTrendsBean)digestResult.getResultBean()).getData().get(j));
                              }
                           }
                        }
                     }
                  } else {
                     // A null bean reports false with the empty list and whatever count was set.
                     callback.invoke(Boolean.FALSE, digestData, count);
                     return;
                  }
               }

               ArrayList itemLst = new ArrayList<>();
               int digestDataSize = digestData.size();

               for (int i = 0; i < digestDataSize; i++) {
                  IndexEntry entry = new IndexEntry();
                  entry.position = ((DigestTrendsBean.DataBean)digestData.get(i)).getId();
                  entry.label = ((DigestTrendsBean.DataBean)digestData.get(i)).getTitle();
                  itemLst.add(entry);
               }

               // One cache file per opened digest; a write IOException is only printed, and the
               // callback below still reports true.
               FileCacher cacher = new FileCacher<>(context, "DIGEST_ID_LIST".concat(dgtId));

               try {
                  cacher.writeCache(itemLst);
               } catch (IOException e) {
                  e.printStackTrace();
               }

               callback.invoke(Boolean.TRUE, digestData, count);
            }
            return;
         }
         default: {
            // Type 1 passes the holder's request id and request, the screens holder, the response,
            // the exception and the boolean given to the constructor.
            RequestHolder holder = (RequestHolder)this.context;
            int requestId = holder.requestId;
            DigestRequest request = (DigestRequest)holder.request;
            ((DigestSyncActivity)this.target).handleDigestResponse(requestId, request, (MutexHolder)this.item, (DigestResponse)this.productId, (IOException)this.payload, this.refresh);
            return;
         }
      }
   }

   /**
    * Sets type 1; the response goes into the productId slot and the exception into payload.
    */
   public DigestLoader(RequestHolder task, DigestSyncActivity activity, MutexHolder screens, DigestResponse result, IOException e, boolean refresh) {
      this.type = 1;
      this.context = task;
      this.target = activity;
      this.item = screens;
      this.productId = result;
      this.payload = e;
      this.refresh = refresh;
   }
}
