/*
 * Keeps digest categories parsed from JSON stored in SharedPreferences, and maps category ids to
 * interest drawables and colours. The constructor reads the "cachedCategory" store into categories
 * and also parses the user-selected store. parseCategories runs the JSON through parseCategoryList
 * and wraps each entry in a CategoryListItem with chosen set to false. Network fetching is handed
 * to DispatchRunnable on a one-off single-thread executor.
 */
package account.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.digest2.CategoryListItem;
import kotlin.jvm.functions.Function1;
import app.library.DispatchRunnable;
import com.caldenor.prisaria.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestCategoryList;
import com.caldenor.network.parser.JsonParserWrapper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DigestCategoryCache {
   public final Context context;
   /**
    * Null rather than empty when the cached JSON is missing or yields no items, because
    * loadCachedCategories turns an empty list into null; getCategoryColor checks for this.
    */
   public final ArrayList categories;

   public DigestCategoryCache(Context context) {
      this.context = context;
      this.categories = this.loadCachedCategories();
      this.loadUserSelectedCategories();
   }

   /**
    * Ids 1 to 12 each map to their own interest drawable; any other id returns -1, for example 0
    * or 13.
    */
   public static int getInterestDrawable(int id) {
      if (id != 1) {
         switch(id) {
         case 2:
            return R.drawable.img_digest_interest2;
         case 3:
            return R.drawable.img_digest_interest3;
         case 4:
            return R.drawable.img_digest_interest4;
         case 5:
            return R.drawable.img_digest_interest5;
         case 6:
            return R.drawable.img_digest_interest6;
         case 7:
            return R.drawable.img_digest_interest7;
         case 8:
            return R.drawable.img_digest_interest8;
         case 9:
            return R.drawable.img_digest_interest9;
         case 10:
            return R.drawable.img_digest_interest10;
         case 11:
            return R.drawable.img_digest_interest11;
         case 12:
            return R.drawable.img_digest_interest12;
         default:
            return -1;
         }
      } else {
         return R.drawable.img_digest_interest1;
      }
   }

   /**
    * An empty string returns a Result whose success flag was never set; a string that the parser
    * turns into null gives success false with a null bean.
    */
   public static Result parseCategoryList(String jsonCategories) {
      Result result = new Result<>();
      if (jsonCategories.length() == 0) {
         return result;
      } else {
         JsonParserWrapper jsonParser = new JsonParserWrapper();
         DigestCategoryList digestCategoryList = jsonParser.parser(jsonCategories, DigestCategoryList.class);
         if (digestCategoryList != null) {
            result.setSuccess(true);
            result.setResultBean(digestCategoryList);
         } else {
            result.setSuccess(false);
            result.setResultBean(null);
         }

         return result;
      }
   }

   public static ArrayList parseCategories(String jsonCategories) {
      // Null or empty JSON returns an empty list without parsing, so callers never receive null
      // from here.
      if (jsonCategories != null && jsonCategories.length() != 0) {
         Result categoryListResult = parseCategoryList(jsonCategories);
         ArrayList categories = new ArrayList<>();
         // A failed parse, a null bean or a count of 0 all leave the list empty.
         if (categoryListResult.isSuccess() && categoryListResult.getResultBean() != null && ((DigestCategoryList)categoryListResult.getResultBean()).getCount() != 0) {
            for (DigestCategoryList.DataBean dataBean : ((DigestCategoryList)categoryListResult.getResultBean()).getData()) {
               CategoryListItem item = new CategoryListItem();
               item.category = dataBean;
               item.chosen = false;
               categories.add(item);
            }
         }

         return categories;
      } else {
         return new ArrayList<>();
      }
   }

   /**
    * Clears the whole user-selection store, after which loadUserSelectedCategories returns null.
    */
   public final void clearUserSelection() {
      SharedPreferences preferences = this.context.getSharedPreferences("cachedUserSelectedCategory", Context.MODE_PRIVATE);
      preferences.edit().clear().apply();
   }

   /**
    * Returns the colour of the first item whose category id matches, or "#999999" when nothing
    * matches or no categories were loaded.
    */
   public final String getCategoryColor(int id) {
      ArrayList categories = this.categories;
      if (categories != null) {
         for (CategoryListItem item : (ArrayList<CategoryListItem>)categories) {
            boolean matches;
            if (item.category.getId() == id) {
               matches = true;
            } else {
               matches = false;
            }

            if (matches) {
               String color = item.category.getColor();
               return color;
            }
         }
      }

      return "#999999";
   }

   public final ArrayList loadCachedCategories() {
      SharedPreferences preferences = this.context.getSharedPreferences("cachedCategory", Context.MODE_PRIVATE);
      // A missing key reads as "", which parseCategories turns into an empty list and this method
      // turns into null.
      String jsonResponse = preferences.getString("categoryAPIResonse", "");
      ArrayList array = parseCategories(jsonResponse);
      return array.size() == 0 ? null : array;
   }

   public final ArrayList loadUserSelectedCategories() {
      SharedPreferences preferences = this.context.getSharedPreferences("cachedUserSelectedCategory", Context.MODE_PRIVATE);
      String jsonResponse = preferences.getString("userCategoryAPIResonse", "");
      ArrayList array = parseCategories(jsonResponse);
      return array.size() == 0 ? null : array;
   }

   public final void fetchCategories(Function1 onCategoryFetched) {
      // Each call makes a new executor; shutdown() lets the one submitted DispatchRunnable finish
      // but accepts no further tasks, so the thread ends after it.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      executor.submit(new DispatchRunnable(this, onCategoryFetched));
      executor.shutdown();
   }

   public final void fetchCategoriesOfType(Function1 onCategoryFetched) {
      ExecutorService executor = Executors.newSingleThreadExecutor();
      // Same pattern as fetchCategories, but the DispatchRunnable is built with the selector 6.
      executor.submit(new DispatchRunnable(6, this, onCategoryFetched));
      executor.shutdown();
   }
}
