/*
 * Google Play services failure listener that completes a suspended Kotlin coroutine with a
 * fallback value instead of passing on the exception, which is never read. caseIndex picks the
 * fallback. Index 0 marks the shared Result successful with a fixed JSON string and resumes with
 * that string itself. Index 1 marks it failed, clears its bean and resumes with the Result. Every
 * other index marks it failed and resumes with the Result, leaving any bean already stored in
 * place.
 */
package app.support;

import com.google.android.gms.tasks.OnFailureListener;
import com.caldenor.network.Result;

public final class FallbackFailureHandler implements OnFailureListener {
   public final int caseIndex;
   public final Result result;
   public final kotlin.coroutines.Continuation continuation;

   public FallbackFailureHandler(Result result, kotlin.coroutines.Continuation continuation, int caseIndex) {
      this.caseIndex = caseIndex;
      this.result = result;
      this.continuation = continuation;
   }

   @Override
   public final void onFailure(Exception it) {
      Result result;
      switch (this.caseIndex) {
         case 0:
            result = this.result;
            result.setSuccess(true);
            // Same literal that ResultFetchLambda case 1 stores when the snapshot yields no bean,
            // so the caller gets identical data whether the fetch fails or the document is
            // missing.
            result.setResultBean("{\"data\":[289,291,292,293,294,387,389,390,391,392,395,399,400,401,402,441,442,444,445,446,447,1011,1020,1022,1023],\"count\":25}");
            // Resumes with the String bean rather than the Result, so the code awaiting index 0
            // must expect a String.
            this.continuation.resumeWith(result.getResultBean());
            break;
         case 1:
            result = this.result;
            result.setSuccess(false);
            result.setResultBean(null);
            this.continuation.resumeWith(result);
            break;
         // Cases 2 through 6 and the default behave identically: failure flag set, bean untouched.
         case 2:
            result = this.result;
            result.setSuccess(false);
            this.continuation.resumeWith(result);
            break;
         case 3:
            result = this.result;
            result.setSuccess(false);
            this.continuation.resumeWith(result);
            break;
         case 4:
            result = this.result;
            result.setSuccess(false);
            this.continuation.resumeWith(result);
            break;
         case 5:
            result = this.result;
            result.setSuccess(false);
            this.continuation.resumeWith(result);
            break;
         case 6:
            result = this.result;
            result.setSuccess(false);
            this.continuation.resumeWith(result);
            break;
         default:
            result = this.result;
            result.setSuccess(false);
            this.continuation.resumeWith(result);
      }

   }
}
