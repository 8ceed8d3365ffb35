package account.ui;

import kotlin.jvm.internal.Lambda;
import app.functions.VoidCallback;
import kotlin.Unit;

/**
 * Zero-arity callback that does nothing and returns Unit.INSTANCE.
 */
public final class NoopFunction extends Lambda implements VoidCallback {
   public static final NoopFunction INSTANCE = new NoopFunction(0);

   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }

   public NoopFunction(int arity) {
      super(arity);
   }
}
