/*
 * Kotlin one-argument function used as a Firestore success callback: it turns a snapshot into a
 * Result and resumes the waiting coroutine. caseIndex decides both the cast of the argument and
 * the bean type. Cases 0–4 read a DocumentSnapshot as ProxyDataBean, cache it in
 * FirebaseLogger.proxyData and pick out one field; case 17 reads a BackupInfoBean; every other
 * index treats the argument as a QuerySnapshot and maps all its documents to one bean type. Each
 * case mutates the shared Result and resumes with it, except case 1, which resumes with its JSON
 * string. Any throwable leaves through rethrow$ unchanged.
 */
package app.support;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AndroidEpubBookmarkBean;
import com.caldenor.network.beans.BackupInfoBean;
import com.caldenor.network.beans.EpubBookmarkBean;
import com.caldenor.network.beans.EpubHighLightBean;
import com.caldenor.network.beans.EpubHighLightNoteBean;
import com.caldenor.network.beans.EpubNoteBean;
import com.caldenor.network.beans.PDFBookmarkBean;
import com.caldenor.network.beans.PDFBookmarkNoteBean;
import com.caldenor.network.beans.PDFHandWriteBean;
import com.caldenor.network.beans.PDFHandWriteNewBean;
import com.caldenor.network.beans.PDFNoteBean;
import com.caldenor.network.beans.ProxyDataBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultFetchLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   /**
    * Fixed at construction; the snapshot passed to invoke must match the type this index casts to,
    * or a ClassCastException is rethrown.
    */
   public final int caseIndex;
   public final Result result;
   public final kotlin.coroutines.Continuation continuation;

   public ResultFetchLambda(Result result, kotlin.coroutines.Continuation continuation, int caseIndex) {
      // Arity 1 matches the Function1 interface the lambda implements.
      super(1);
      this.caseIndex = caseIndex;
      this.result = result;
      this.continuation = continuation;
   }

   @Override
   public final Object invoke(Object it) {
      try {
         // Unit is the function's return value; the real outcome travels only through the
         // continuation.
         kotlin.Unit inst = kotlin.Unit.INSTANCE;
         kotlin.coroutines.Continuation continuation = this.continuation;
         Result result = this.result;
         switch (this.caseIndex) {
            case 0: {
               // Firestore's toObject gives null when the document does not exist, which selects
               // the failure branch.
               ProxyDataBean bean = (ProxyDataBean)((DocumentSnapshot) it).toObject(ProxyDataBean.class);
               if (bean != null) {
                  // Each successful read in cases 0–4 overwrites this shared cache with the newest
                  // bean before the result is resumed.
                  FirebaseLogger.proxyData = bean;
                  // The bean stored is a JSON String, not the field object; Gson writes a null
                  // field as the text "null", which is still reported as success.
                  String json = (new Gson()).toJson(bean.getPublisherAnti());
                  result.setSuccess(true);
                  result.setResultBean(json);
                  continuation.resumeWith(result);
               } else {
                  result.setSuccess(false);
                  result.setResultBean(null);
                  continuation.resumeWith(result);
               }
               break;
            }
            case 1: {
               ProxyDataBean bean = (ProxyDataBean)((DocumentSnapshot) it).toObject(ProxyDataBean.class);
               if (bean != null) {
                  FirebaseLogger.proxyData = bean;
                  JSONObject json = new JSONObject();
                  // The restricted-category list becomes the "data" array, and "count" is its
                  // size; for example, three ids give count 3.
                  ArrayList<Long> disabledCats = bean.getRestrictedCategories_android();
                  json.put("data", new JSONArray(disabledCats));
                  // When the list is null, putting a null value into JSONObject removes the key,
                  // so "count" is left out of the string.
                  json.put("count", bean.getRestrictedCategories_android() != null ? bean.getRestrictedCategories_android().size() : null);
                  result.setSuccess(true);
                  result.setResultBean(json.toString());
                  // Resumes with the String itself rather than the Result, matching
                  // FallbackFailureHandler case 0.
                  continuation.resumeWith(result.getResultBean());
               } else {
                  // A missing document is still reported as success, with the same fixed literal
                  // used on fetch failure, so callers always get a data/count string.
                  result.setSuccess(true);
                  result.setResultBean("{\"data\":[289,291,292,293,294,387,389,390,391,392,395,399,400,401,402,441,442,444,445,446,447,1011,1020,1022,1023],\"count\":25}");
                  continuation.resumeWith(result.getResultBean());
               }
               break;
            }
            case 2: {
               ProxyDataBean bean = (ProxyDataBean)((DocumentSnapshot) it).toObject(ProxyDataBean.class);
               if (bean != null) {
                  FirebaseLogger.proxyData = bean;
                  result.setSuccess(true);
                  // Stored as is; a null field still counts as success.
                  result.setResultBean(bean.getTtsDisabledTarget());
                  continuation.resumeWith(result);
               } else {
                  result.setSuccess(false);
                  result.setResultBean(null);
                  continuation.resumeWith(result);
               }
               break;
            }
            case 3: {
               ProxyDataBean bean = (ProxyDataBean)((DocumentSnapshot) it).toObject(ProxyDataBean.class);
               if (bean != null) {
                  FirebaseLogger.proxyData = bean;
                  result.setSuccess(true);
                  result.setResultBean(bean.getTtsUnlimitedUserID());
                  continuation.resumeWith(result);
               } else {
                  // A missing document still succeeds, with the one-element list that
                  // ResultFailureHandler case 1 also uses.
                  result.setSuccess(true);
                  ArrayList list = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{53});
                  result.setResultBean(new ArrayList<>(list));
                  continuation.resumeWith(result);
               }
               break;
            }
            case 4: {
               ProxyDataBean bean = (ProxyDataBean)((DocumentSnapshot) it).toObject(ProxyDataBean.class);
               if (bean != null) {
                  FirebaseLogger.proxyData = bean;
                  result.setSuccess(true);
                  // As in case 2, the field is stored as is, and success does not depend on its
                  // value.
                  result.setResultBean(bean.getZhsFunctionForbiddingList());
                  continuation.resumeWith(result);
               } else {
                  result.setSuccess(false);
                  result.setResultBean(null);
                  continuation.resumeWith(result);
               }
               break;
            }
            case 5: {
               // The cast relies on toObjects returning an ArrayList; an empty query gives an
               // empty list and still reports success.
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(AndroidEpubBookmarkBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 6: {
               // Cases 6 and 7 map to the same bean type and behave identically; pairs 11/12,
               // 13/14, 15/16, 18/19, 20/21 and 22/default likewise share a type.
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubHighLightNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 7: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubHighLightNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 8: {
               // Cases 8 and 10 both map to PDFBookmarkNoteBean; case 9 is the only index that
               // maps to PDFHandWriteBean.
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFBookmarkNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 9: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFHandWriteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 10: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFBookmarkNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 11: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubBookmarkBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 12: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubBookmarkBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 13: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubHighLightBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 14: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubHighLightBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 15: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 16: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(EpubNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 17: {
               // A missing backup bean resumes continuation with a failed result.
               BackupInfoBean bean = (BackupInfoBean)((DocumentSnapshot) it).toObject(BackupInfoBean.class);
               if (bean != null) {
                  // Unlike cases 0–4, this case leaves FirebaseLogger.proxyData untouched and
                  // keeps the bean object rather than one of its fields.
                  result.setResultBean(bean);
                  result.setSuccess(true);
                  continuation.resumeWith(result);
               } else {
                  result.setSuccess(false);
                  result.setResultBean(null);
                  continuation.resumeWith(result);
               }
               break;
            }
            case 18: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFBookmarkBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 19: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFBookmarkBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 20: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFHandWriteNewBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 21: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFHandWriteNewBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            case 22: {
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
               break;
            }
            default: {
               // Catches every index not listed above, including negatives and values above 22,
               // and treats the argument as a query of PDFNoteBean.
               ArrayList listData = (ArrayList) ((QuerySnapshot) it).toObjects(PDFNoteBean.class);
               result.setSuccess(true);
               result.setResultBean(listData);
               continuation.resumeWith(result);
            }
         }

         return inst;
      } catch (Throwable thrown) {
         // When a throwable, such as a JSONException from JSONObject.put, escapes here, this call
         // has not resumed the continuation.
         throw rethrow$(thrown);
      }
   }

   // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable object is thrown; the
      // RuntimeException return type only lets callers write "throw".
      throw (T) thrown;
   }

}
