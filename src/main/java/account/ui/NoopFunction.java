/*
 * A zero-argument Kotlin function that does nothing and returns Unit; the shared INSTANCE means
 * callers never need to allocate one.
 */
package account.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class NoopFunction extends Lambda implements Function0 {
   public static final NoopFunction INSTANCE = new NoopFunction(0);

   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }

   public NoopFunction(int arity) {
      super(arity);
   }
}
