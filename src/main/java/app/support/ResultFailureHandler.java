/*
 * Failure listener that completes an awaiting coroutine with a fallback Result when a Play
 * services task fails; the exception is never read. Index 0 reports failure and clears the bean.
 * Index 1 reports success with a one-element list. Every other index reports failure and keeps any
 * existing bean. Unlike FallbackFailureHandler, every case resumes with the Result object itself.
 */
package app.support;

import com.google.android.gms.tasks.OnFailureListener;
import com.caldenor.network.Result;

import java.util.ArrayList;

public final class ResultFailureHandler implements OnFailureListener {
   public final int caseIndex;
   public final Result result;
   public final kotlin.coroutines.Continuation continuation;

   public ResultFailureHandler(Result result, kotlin.coroutines.Continuation continuation, int caseIndex) {
      this.caseIndex = caseIndex;
      this.result = result;
      this.continuation = continuation;
   }

   @Override
   public final void onFailure(Exception it) {
      kotlin.coroutines.Continuation continuation = this.continuation;
      Result result = this.result;
      switch (this.caseIndex) {
         case 0:
            result.setSuccess(false);
            result.setResultBean(null);
            continuation.resumeWith(result);
            break;
         case 1: {
            result.setSuccess(true);
            // Same one-element fallback list as ResultFetchLambda case 3 stores when no document
            // bean exists; it is copied into a new ArrayList before being stored.
            ArrayList list = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{53});
            result.setResultBean(new ArrayList<>(list));
            continuation.resumeWith(result);
            break;
         }
         // Cases 2 through 7 and the default are identical: failure flag set, bean untouched.
         case 2:
            result.setSuccess(false);
            continuation.resumeWith(result);
            break;
         case 3:
            result.setSuccess(false);
            continuation.resumeWith(result);
            break;
         case 4:
            result.setSuccess(false);
            continuation.resumeWith(result);
            break;
         case 5:
            result.setSuccess(false);
            continuation.resumeWith(result);
            break;
         case 6:
            result.setSuccess(false);
            continuation.resumeWith(result);
            break;
         case 7:
            result.setSuccess(false);
            continuation.resumeWith(result);
            break;
         default:
            result.setSuccess(false);
            continuation.resumeWith(result);
      }

   }
}
