/*
 * Runs a prepared Room query against the dao's database field and turns the resulting rows into
 * CollectionEntity objects. The constructor only stores the dao, query and kind. call() branches
 * on kind, opens a cursor, resolves each column index by name once, maps rows and closes the
 * cursor in a finally block. finalize() releases the query when the task is garbage collected,
 * which ties the query's lifetime to this object.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import androidx.room.RoomSQLiteQuery;

import app.models.CollectionEntity;
import app.dao.CollectionDao;

import com.caldenor.db.PubuDatabase_Impl;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MagazineQuery implements Callable {
   /**
    * Compiled statement together with its bound arguments; call() reads it every time it runs, and
    * it is released only in finalize().
    */
   public final RoomSQLiteQuery query;

   // 0 returns every matching row as a list, any other value only the first row (or null)
   public final int kind;
   /**
    * Supplies the database field that call() casts and queries; the cast throws ClassCastException
    * if that field holds a different database class.
    */
   public final CollectionDao dao;

   public MagazineQuery(CollectionDao dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      // Both branches look up the same thirteen columns; they differ only in how many rows they
      // map and in the type they return.
      switch(this.kind) {
         case 0: {
            // The cursor is opened outside the try, so a failure here leaves nothing to close;
            // from the next statement on, the finally block owns the cursor.
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.dao.database, this.query, false);

            ArrayList list;
            try {
               // Indexes are resolved by name once, before any row is read; getColumnIndexOrThrow
               // throws IllegalArgumentException when a column is absent from the result, and the
               // finally block still closes the cursor.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
               int largeCoverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "largeCoverImageUrl");
               int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
               int keywordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keywords");
               int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
               int paperBookPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paperBookPrice");
               int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
               int coverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverImageUrl");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int magazineIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "magazineId");
               int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
               int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
               // getCount() only sizes the list; an empty result returns an empty list, never
               // null.
               list = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  Integer id;
                  // id is read as a nullable Integer because getInt would turn a NULL column into
                  // 0; checking isNull first keeps a NULL id as null in the entity.
                  if (cursor.isNull(idIndex)) {
                     id = null;
                  } else {
                     id = cursor.getInt(idIndex);
                  }

                  // Text columns use getString, which yields null for NULL values, so any String
                  // field of the entity may be null.
                  String userId = cursor.getString(userIdIndex);
                  String largeCoverImageUrl = cursor.getString(largeCoverImageUrlIndex);
                  String productId = cursor.getString(productIdIndex);
                  String keywords = cursor.getString(keywordsIndex);
                  String price = cursor.getString(priceIndex);
                  String paperBookPrice = cursor.getString(paperBookPriceIndex);
                  String author = cursor.getString(authorIndex);
                  String coverImageUrl = cursor.getString(coverImageUrlIndex);
                  String title = cursor.getString(titleIndex);
                  String magazineId = cursor.getString(magazineIdIndex);
                  String type = cursor.getString(typeIndex);
                  String categoryId = cursor.getString(categoryIdIndex);
                  // Argument order must match the CollectionEntity constructor; swapping two
                  // adjacent String columns would still compile but would mix the fields silently.
                  list.add(new CollectionEntity(id, userId, largeCoverImageUrl, productId, keywords, price, paperBookPrice, author, coverImageUrl, title, magazineId, type, categoryId));
               }
            } finally {
               cursor.close();
            }

            return list;
         }
         default: {
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.dao.database, this.query, false);

            try {
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
               int largeCoverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "largeCoverImageUrl");
               int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
               int keywordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keywords");
               int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
               int paperBookPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paperBookPrice");
               int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
               int coverImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverImageUrl");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int magazineIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "magazineId");
               int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
               int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
               // moveToFirst() returns false on an empty result; when several rows match, only the
               // first is mapped and the rest are never read.
               if (cursor.moveToFirst()) {
                  Integer id;
                  if (cursor.isNull(idIndex)) {
                     id = null;
                  } else {
                     id = cursor.getInt(idIndex);
                  }

                  String userId = cursor.getString(userIdIndex);
                  String largeCoverImageUrl = cursor.getString(largeCoverImageUrlIndex);
                  String productId = cursor.getString(productIdIndex);
                  String keywords = cursor.getString(keywordsIndex);
                  String price = cursor.getString(priceIndex);
                  String paperBookPrice = cursor.getString(paperBookPriceIndex);
                  String author = cursor.getString(authorIndex);
                  String coverImageUrl = cursor.getString(coverImageUrlIndex);
                  String title = cursor.getString(titleIndex);
                  String magazineId = cursor.getString(magazineIdIndex);
                  String type = cursor.getString(typeIndex);
                  String categoryId = cursor.getString(categoryIdIndex);
                  // Returning from inside the try still runs the finally block, so the cursor is
                  // closed before the entity reaches the caller.
                  return new CollectionEntity(id, userId, largeCoverImageUrl, productId, keywords, price, paperBookPrice, author, coverImageUrl, title, magazineId, type, categoryId);
               } else {
                  return null;
               }
            } finally {
               cursor.close();
            }
         }
      }
   }

   @Override
   public final void finalize() {
      // Every branch performs the same release(), so kind has no effect on cleanup.
      switch(this.kind) {
         case 0:
            this.query.release();
            break;
         default:
            this.query.release();
      }

   }
}
