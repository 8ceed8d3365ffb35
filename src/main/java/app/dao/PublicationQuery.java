/*
 * Runs a prepared Room query on the repository's primary database, maps each row's id, publication
 * and href columns into a ReadAnchor, and returns them as an ArrayList. Both kind branches run
 * identical code, and finalize() releases the query when the task is collected.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import androidx.room.RoomSQLiteQuery;

import app.framework.CategoryRepository;

import app.models.ReadAnchor;

import com.caldenor.db.PubuDatabase_Impl;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PublicationQuery implements Callable {
   public final RoomSQLiteQuery query;

   // Index of the generated query this task runs; both variants read all rows into a list
   public final int kind;
   /**
    * Repository whose primary field is cast to the generated database class; any other type there
    * makes call() throw ClassCastException.
    */
   public final CategoryRepository repository;

   public PublicationQuery(CategoryRepository repository, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.repository = repository;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.repository.primary, this.query, false);

            ArrayList list;
            try {
               // Only three columns are needed; a missing one throws IllegalArgumentException from
               // getColumnIndexOrThrow before the loop starts, and finally still closes the
               // cursor.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int publicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publication");
               int hrefIndex = CursorUtil.getColumnIndexOrThrow(cursor, "href");
               list = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  // id is read with getInt into a primitive int, unlike the nullable id in the
                  // collection mapping; publication and href may be null.
                  int id = cursor.getInt(idIndex);
                  String publication = cursor.getString(publicationIndex);
                  String href = cursor.getString(hrefIndex);
                  list.add(new ReadAnchor(id, publication, href));
               }
            } finally {
               cursor.close();
            }

            // An empty result returns an empty list, never null.
            return list;
         }
         default: {
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.repository.primary, this.query, false);

            ArrayList list;
            try {
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int publicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publication");
               int hrefIndex = CursorUtil.getColumnIndexOrThrow(cursor, "href");
               list = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  int id = cursor.getInt(idIndex);
                  String publication = cursor.getString(publicationIndex);
                  String href = cursor.getString(hrefIndex);
                  list.add(new ReadAnchor(id, publication, href));
               }
            } finally {
               cursor.close();
            }

            return list;
         }
      }
   }

   @Override
   public final void finalize() {
      // Both cases release the query identically.
      switch(this.kind) {
         case 0:
            this.query.release();
            break;
         default:
            this.query.release();
      }

   }
}
