package account.ui;

import app.collections.KotlinLambda;
import app.functions.VoidCallback;
import app.lang.Unit;

/**
 * Zero-arity callback that does nothing and returns Unit.INSTANCE.
 */
public final class NoopFunction extends KotlinLambda implements VoidCallback {
   public static final NoopFunction INSTANCE = new NoopFunction(0);

   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }

   public NoopFunction(int arity) {
      super(arity);
   }
}
