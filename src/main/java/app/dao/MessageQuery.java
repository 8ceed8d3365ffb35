/*
 * Runs a prepared Room query and copies each resulting row into a new mutable PushMessage,
 * returning all of them as an ArrayList. The database comes from the holder's first field, cast to
 * the generated database implementation. The cursor is opened, every column index is resolved by
 * name, rows are copied field by field, and the cursor is closed in finally whatever happens.
 * Kinds 0, 1 and any other value run identical mapping code, so the rows returned depend only on
 * the SQL inside the supplied query. finalize() releases that query when the task is garbage
 * collected.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import androidx.room.RoomSQLiteQuery;

import app.models.PushMessage;
import app.util.CartCipherHolder;

import com.caldenor.db.PubuDatabase_Impl;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MessageQuery implements Callable {
   /**
    * Statement and bound arguments executed by call(); the task never replaces it, and it is
    * released only from finalize().
    */
   public final RoomSQLiteQuery query;

   // Index of the generated query this task runs; every variant reads all rows into a list
   public final int kind;
   /**
    * Holder whose first field supplies the database; if that field is not the expected generated
    * database class, the cast in call() throws ClassCastException.
    */
   public final CartCipherHolder dao;

   public MessageQuery(CartCipherHolder dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      // All three branches are the same line for line, so a change to the column mapping has to be
      // made in each of them, or the kinds will start returning differently filled messages.
      switch(this.kind) {
         case 0: {
            // The query runs before the try, so if it throws there is no cursor to close.
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.dao.first, this.query, false);

            ArrayList list;
            try {
               // Twenty-three columns are resolved by name up front; a missing one makes
               // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still
               // closes the cursor.
               int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
               int userEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userEmail");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
               int pushTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushType");
               int notificationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationType");
               int productTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
               int statIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stat");
               int productIdTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productIdType");
               int badgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "badge");
               int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsId");
               int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
               int publisherIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherId");
               int keywordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keywords");
               int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
               int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
               int channelPageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelPage");
               int publisherNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherName");
               int publisherTemplateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherTemplateId");
               int digestIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digestId");
               int postedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postedAt");
               int seenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
               // The row count only presizes the list; zero rows give an empty list rather than
               // null.
               list = new ArrayList(cursor.getCount());

               // A fresh cursor sits before the first row, so the first moveToNext() lands on row
               // 0 and the loop ends after the last row.
               while (cursor.moveToNext()) {
                  PushMessage message = new PushMessage();
                  message.messageId = cursor.getString(messageIdIndex);
                  // Column names and field names differ in several places: userEmail goes into
                  // userId, title into origin, content into payload and imageUrl into sourceTag,
                  // so a schema rename must follow this mapping and not the field names.
                  message.userId = cursor.getString(userEmailIndex);
                  message.origin = cursor.getString(titleIndex);
                  message.payload = cursor.getString(contentIndex);
                  message.sourceTag = cursor.getString(imageUrlIndex);
                  message.pushType = cursor.getString(pushTypeIndex);
                  message.notificationType = cursor.getString(notificationTypeIndex);
                  message.productType = cursor.getString(productTypeIndex);
                  // getString yields null for NULL columns, so any of these String fields may be
                  // null.
                  message.stat = cursor.getString(statIndex);
                  message.productIdType = cursor.getString(productIdTypeIndex);
                  message.badge = cursor.getString(badgeIndex);
                  message.newsId = cursor.getString(newsIdIndex);
                  message.productId = cursor.getString(productIdIndex);
                  message.publisherId = cursor.getString(publisherIdIndex);
                  message.keywords = cursor.getString(keywordsIndex);
                  message.url = cursor.getString(urlIndex);
                  message.channelId = cursor.getString(channelIdIndex);
                  message.channelPage = cursor.getString(channelPageIndex);
                  message.publisherName = cursor.getString(publisherNameIndex);
                  message.publisherTemplateId = cursor.getString(publisherTemplateIdIndex);
                  message.digestId = cursor.getString(digestIdIndex);
                  // postedAt goes into timestamp as a 64-bit long, so values beyond the int range
                  // are kept whole.
                  message.timestamp = cursor.getLong(postedAtIndex);
                  // seen becomes the boolean flagged: 0 gives false, and any other integer, such
                  // as 1 or 2, gives true.
                  message.flagged = cursor.getInt(seenIndex) != 0;
                  // Each row gets its own new PushMessage, so the entries in the list share no
                  // state.
                  list.add(message);
               }
            } finally {
               cursor.close();
            }

            return list;
         }
         case 1: {
            // Same database lookup and cursor handling as kind 0; only the kind value that selects
            // this branch differs.
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.dao.first, this.query, false);

            ArrayList list;
            try {
               // Column lookup is repeated in each branch rather than shared, so every variant
               // fails the same way if the result lacks a column.
               int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
               int userEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userEmail");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
               int pushTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushType");
               int notificationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationType");
               int productTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
               int statIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stat");
               int productIdTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productIdType");
               int badgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "badge");
               int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsId");
               int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
               int publisherIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherId");
               int keywordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keywords");
               int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
               int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
               int channelPageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelPage");
               int publisherNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherName");
               int publisherTemplateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherTemplateId");
               int digestIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digestId");
               int postedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postedAt");
               int seenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
               list = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  PushMessage message = new PushMessage();
                  // Fields are assigned directly after construction, so any PushMessage field not
                  // named in this block keeps whatever default the class gives it.
                  message.messageId = cursor.getString(messageIdIndex);
                  message.userId = cursor.getString(userEmailIndex);
                  message.origin = cursor.getString(titleIndex);
                  message.payload = cursor.getString(contentIndex);
                  message.sourceTag = cursor.getString(imageUrlIndex);
                  message.pushType = cursor.getString(pushTypeIndex);
                  message.notificationType = cursor.getString(notificationTypeIndex);
                  message.productType = cursor.getString(productTypeIndex);
                  message.stat = cursor.getString(statIndex);
                  message.productIdType = cursor.getString(productIdTypeIndex);
                  message.badge = cursor.getString(badgeIndex);
                  message.newsId = cursor.getString(newsIdIndex);
                  message.productId = cursor.getString(productIdIndex);
                  message.publisherId = cursor.getString(publisherIdIndex);
                  message.keywords = cursor.getString(keywordsIndex);
                  message.url = cursor.getString(urlIndex);
                  message.channelId = cursor.getString(channelIdIndex);
                  message.channelPage = cursor.getString(channelPageIndex);
                  message.publisherName = cursor.getString(publisherNameIndex);
                  message.publisherTemplateId = cursor.getString(publisherTemplateIdIndex);
                  message.digestId = cursor.getString(digestIdIndex);
                  message.timestamp = cursor.getLong(postedAtIndex);
                  // The flag comes from an integer comparison, so a stored 1 reads back as true
                  // and a stored 0 as false.
                  message.flagged = cursor.getInt(seenIndex) != 0;
                  list.add(message);
               }
            } finally {
               cursor.close();
            }

            return list;
         }
         default: {
            // Any kind other than 0 or 1, including negative values, lands here and behaves
            // exactly like them.
            Cursor cursor = DBUtil.query((PubuDatabase_Impl)this.dao.first, this.query, false);

            ArrayList list;
            try {
               int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
               int userEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userEmail");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
               int pushTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushType");
               int notificationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationType");
               int productTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
               int statIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stat");
               int productIdTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productIdType");
               int badgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "badge");
               int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsId");
               int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
               int publisherIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherId");
               int keywordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keywords");
               int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
               int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
               int channelPageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelPage");
               int publisherNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherName");
               int publisherTemplateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherTemplateId");
               int digestIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digestId");
               int postedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postedAt");
               int seenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
               // getCount() gives the list its starting capacity, so copying many rows does not
               // make it grow again and again.
               list = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  PushMessage message = new PushMessage();
                  message.messageId = cursor.getString(messageIdIndex);
                  message.userId = cursor.getString(userEmailIndex);
                  message.origin = cursor.getString(titleIndex);
                  message.payload = cursor.getString(contentIndex);
                  message.sourceTag = cursor.getString(imageUrlIndex);
                  message.pushType = cursor.getString(pushTypeIndex);
                  message.notificationType = cursor.getString(notificationTypeIndex);
                  message.productType = cursor.getString(productTypeIndex);
                  message.stat = cursor.getString(statIndex);
                  message.productIdType = cursor.getString(productIdTypeIndex);
                  message.badge = cursor.getString(badgeIndex);
                  message.newsId = cursor.getString(newsIdIndex);
                  message.productId = cursor.getString(productIdIndex);
                  message.publisherId = cursor.getString(publisherIdIndex);
                  message.keywords = cursor.getString(keywordsIndex);
                  message.url = cursor.getString(urlIndex);
                  message.channelId = cursor.getString(channelIdIndex);
                  message.channelPage = cursor.getString(channelPageIndex);
                  message.publisherName = cursor.getString(publisherNameIndex);
                  message.publisherTemplateId = cursor.getString(publisherTemplateIdIndex);
                  message.digestId = cursor.getString(digestIdIndex);
                  // timestamp and flagged are the only fields copied as non-String values; every
                  // other field holds the raw column string.
                  message.timestamp = cursor.getLong(postedAtIndex);
                  message.flagged = cursor.getInt(seenIndex) != 0;
                  list.add(message);
               }
            } finally {
               // Closing in finally releases the cursor even when a lookup or read throws in the
               // middle of the loop; the exception then propagates and the partly filled list is
               // discarded.
               cursor.close();
            }

            // The list is returned after the cursor is closed; it holds only the PushMessage
            // objects built from the rows, so it stays usable afterwards.
            return list;
         }
      }
   }

   @Override
   public final void finalize() {
      // All three cases call release() the same way, so kind does not change cleanup.
      switch(this.kind) {
         case 0:
            this.query.release();
            break;
         case 1:
            this.query.release();
            break;
         default:
            this.query.release();
      }

   }
}
