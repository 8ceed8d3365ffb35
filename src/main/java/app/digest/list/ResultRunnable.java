/*
 * Publishes a finished section load into a ProductViewModel. The pair's first value is a Boolean
 * success flag and its second is the data, which always goes to dataLive; status becomes SUCCESS
 * on success and an api fail state otherwise.
 */
package app.digest.list;

import app.network.api.NetworkState;

public final class ResultRunnable implements Runnable {
   public final ProductViewModel owner;
   public final kotlin.Pair outcome;
   public final int kind;

   public ResultRunnable(ProductViewModel viewModel, kotlin.Pair pair, int i) {
      this.kind = i;
      this.owner = viewModel;
      this.outcome = pair;
   }

   @Override
   public final void run() {
      // Both branches publish in the same way, so kind does not change the result; they call
      // setValue, so run must execute on the main thread.
      switch (this.kind) {
         case 0: {
            ProductViewModel viewModel = this.owner;
            kotlin.Pair result = this.outcome;
            viewModel.dataLive.setValue(result.getSecond());
            viewModel.statusLive.setValue(((Boolean)result.getFirst()).booleanValue() ? NetworkState.SUCCESS : new NetworkState(3, "api fail"));
            break;
         }
         default: {
            ProductViewModel viewModel = this.owner;
            kotlin.Pair result = this.outcome;
            viewModel.dataLive.setValue(result.getSecond());
            viewModel.statusLive.setValue(((Boolean)result.getFirst()).booleanValue() ? NetworkState.SUCCESS : new NetworkState(3, "api fail"));
         }
      }

   }
}
