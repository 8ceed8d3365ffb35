/*
 * Static helpers for digest screens. They derive a permission status from login state and the
 * "setting" preferences, fetch an article by preferring LifecycleHelper's cached result over an
 * API call, and open a link only when an activity can handle it. They also find every occurrence
 * of location names in a paragraph, sorted by position, and compute the start and end offsets of a
 * target inside content.
 */
package account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.account2.LoginManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.network.api.ApiService;
import kotlin.text.StringsKt;
import util.LifecycleHelper;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleLocationsBean;

import java.util.ArrayList;
import java.util.Collections;

public final class DigestUtils {
   public String replacedContent;

   /**
    * Logged out gives 3; logged in with "permission" missing or "0" gives 2; any other stored
    * value gives 1.
    */
   public static int getPermissionStatus(Context context) {
      SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
      int status;
      if (LoginManager.getInstance().isLoggedIn(context)) {
         if (Intrinsics.areEqual(preferences.getString("permission", "0"), "0")) {
            status = 2;
         } else {
            status = 1;
         }
      } else {
         status = 3;
      }

      return status;
   }

   public static Result getDigestArticle(String digestId) {
      Result result;
      // A cache hit avoids the API call entirely.
      if (LifecycleHelper.getInstance().getCachedResult(digestId) != null) {
         result = LifecycleHelper.getInstance().getCachedResult(digestId);
      } else {
         result = ApiService.getInstanceOfType5().getDigestArticle(digestId);
      }

      return result;
   }

   public static void openLink(Context activity, String link) {
      Uri uri = Uri.parse(link);
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // If no activity resolves the VIEW intent, nothing happens.
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
         activity.startActivity(intent);
      }
   }

   public static Pair findLocationsInParagraph(DigestArticleLocationsBean[] locationBean, String paragraph) {
      ArrayList index = new ArrayList<>();
      ArrayList locationList = new ArrayList<>();
      int length = locationBean.length;

      for (int i = 0; i < length; i++) {
         String target = locationBean[i].getName();

         // The search resumes one character past each hit, so overlapping matches count and the
         // search is case-sensitive; for example "aa" in "aaa" gives positions 0 and 1.
         for (int position = StringsKt.indexOf(paragraph, target, 0, false); position != -1; position++, position = StringsKt.indexOf(paragraph, target, position, false)) {
            index.add(Integer.valueOf(position));
            locationList.add(locationBean[i]);
         }
      }

      // Sorts the matches by position, keeping both lists aligned
      int size = index.size();

      // Compares each position with every later one and swaps both lists together, so the pairs
      // stay aligned; positions [7,2,5] end as [2,5,7].
      for (int i = 0; i < size; i++) {
         int indexSize = index.size();

         for (int j = i + 1; j < indexSize; j++) {
            int current = ((Number)index.get(i)).intValue();
            if (current > ((Number)index.get(j)).intValue()) {
               Collections.swap(locationList, i, j);
               Collections.swap(index, i, j);
            }
         }
      }

      return new Pair(locationList, index);
   }

   public static Pair findTransferOffsets(String transferContent, String transferTarget) {
      int startOffset = 0;
      // A match at 0 and no match both leave the start at 0; for example "hello world" with
      // "world" gives (6,11), and a missing "xyz" gives (0,3).
      if (StringsKt.indexOf(transferContent, transferTarget, 0, false) > 0) {
         startOffset = StringsKt.indexOf(transferContent, transferTarget, 0, false);
      }

      int endOffset = transferTarget.length() + startOffset;
      return new Pair(startOffset, endOffset);
   }

   public final String getReplacedContent() {
      return this.replacedContent;
   }
}
