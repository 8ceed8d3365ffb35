/*
 * Keeps three kinds of category results as JSON in app-private files whose names start with
 * keyPrefix. Each save method serializes the Result's bean with Gson, and the matching load method
 * reads that file back and parses it into the bean class for that kind. A missing or empty file
 * yields a failed Result with a null bean. addToCart runs a supplied request off the main thread.
 */
package app.store.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.download2.BackgroundTask2;
import handler.HandlerHolder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.util4.CommonUtils;

import com.google.gson.Gson;
import com.caldenor.network.Result;
import com.caldenor.network.beans.CategoryListBean;
import com.caldenor.network.beans.LibraryCategoryListBean;
import com.caldenor.network.beans.RetailCategoryListBean;
import com.caldenor.network.parser.JsonParserWrapper;

public final class CategoryCache extends CommonUtils {
   public Gson gson;
   public String keyPrefix;

   /**
    * With this prefix the files are named, for example, "DailyRecommend__bookbuffetcategory", with
    * two underscores, because each suffix starts with one.
    */
   public CategoryCache() {
      this.gson = new Gson();
      this.keyPrefix = "DailyRecommend_";
   }

   /**
    * Leaves gson and keyPrefix null, so both must be set before the load and save methods are
    * used.
    */
   public CategoryCache(int i) {
   }

   /**
    * Deletes the three files for the given prefix; the prefix must match the one used when they
    * were saved.
    */
   public static void clearCategoryFiles(Context context, String keyPrefix) {
      context.deleteFile(keyPrefix + "_bookbuffetcategory");
      context.deleteFile(keyPrefix + "_retrailcategory");
      context.deleteFile(keyPrefix + "_librarycategory");
   }

   /**
    * Success depends only on whether the parser returned a non-null bean; its bean type is the
    * given class.
    */
   public static Result parseResult(Class t, String data) {
      JsonParserWrapper parser = new JsonParserWrapper();

      Object bean = parser.parser(data, t);
      Result result = new Result();
      if (bean != null) {
         result.setSuccess(true);
         result.setResultBean(bean);
      } else {
         result.setSuccess(false);
         result.setResultBean((Object)null);
      }

      return result;
   }

   public Result loadPrisariaCategory(Context context) {
      String data = readFileContents(context, this.keyPrefix + "_bookbuffetcategory");
      if (data != null && !data.isEmpty()) {
         Result result = parseResult(CategoryListBean.class, data);
         return result;
      } else {
         Result result = new Result();
         result.setSuccess(false);
         result.setResultBean((Object)null);
         return result;
      }
   }

   /**
    * Overwrites the stored file with the JSON of the result's bean; the success flag itself is not
    * stored, it is derived again on load.
    */
   public void savePrisariaCategory(Context context, Result result) {
      Object resultBean = result.getResultBean();
      String resultData = this.gson.toJson(resultBean);
      writeFileContents(context, this.keyPrefix + "_bookbuffetcategory", resultData);
   }

   public Result loadRetailCategory(Context context) {
      String data = readFileContents(context, this.keyPrefix + "_retrailcategory");
      if (data != null && !data.isEmpty()) {
         Result result = parseResult(RetailCategoryListBean.class, data);
         return result;
      } else {
         Result result = new Result();
         result.setSuccess(false);
         result.setResultBean((Object)null);
         return result;
      }
   }

   public void saveRetailCategory(Context context, Result result) {
      Object resultBean = result.getResultBean();
      String resultData = this.gson.toJson(resultBean);
      writeFileContents(context, this.keyPrefix + "_retrailcategory", resultData);
   }

   public Result loadLibraryCategory(Context context) {
      String data = readFileContents(context, this.keyPrefix + "_librarycategory");
      if (data != null && !data.isEmpty()) {
         Result result = parseResult(LibraryCategoryListBean.class, data);
         return result;
      } else {
         Result result = new Result();
         result.setSuccess(false);
         result.setResultBean((Object)null);
         return result;
      }
   }

   public void saveLibraryCategory(Context context, Result result) {
      Object resultBean = result.getResultBean();
      String resultData = this.gson.toJson(resultBean);
      writeFileContents(context, this.keyPrefix + "_librarycategory", resultData);
   }

   /**
    * Runs request(productId, ...) on a background thread; callback then gets its Boolean result
    * on the main thread.
    */
   public void addToCart(String productId, Function1 callback, Function2 request) {
      // A Handler on the main looper is handed to the task so it can post the callback back to the
      // main thread.
      HandlerHolder requester = new HandlerHolder();
      requester.handler = new Handler(Looper.getMainLooper());
      // A new single-thread executor per call; shutdown right after submit still lets the queued
      // task finish, and then the thread ends.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      executor.submit(new BackgroundTask2(request, productId, requester, callback));
      executor.shutdown();
   }
}
