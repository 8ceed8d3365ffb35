package app.digest.list;

import app.network.api.NetworkState;

public final class ResultRunnable implements Runnable {
   public final ProductViewModel owner;
   public final lj.d_2 outcome;
   public final int kind;

   public ResultRunnable(ProductViewModel viewModel, lj.d_2 pair, int i) {
      this.kind = i;
      this.owner = viewModel;
      this.outcome = pair;
   }

   @Override
   public final void run() {
      // Both branches do the same thing, so kind does not change the result. outcome.a must be a
      // Boolean; false gives state 3 "api fail". outcome.b is always published, even on failure.
      switch (this.kind) {
         case 0: {
            ProductViewModel viewModel = this.owner;
            lj.d_2 result = this.outcome;
            viewModel.dataLive.k(result.b);
            viewModel.statusLive.k(((Boolean)result.a).booleanValue() ? NetworkState.SUCCESS : new NetworkState(3, "api fail"));
            break;
         }
         default: {
            ProductViewModel viewModel = this.owner;
            lj.d_2 result = this.outcome;
            viewModel.dataLive.k(result.b);
            viewModel.statusLive.k(((Boolean)result.a).booleanValue() ? NetworkState.SUCCESS : new NetworkState(3, "api fail"));
         }
      }

   }
}
