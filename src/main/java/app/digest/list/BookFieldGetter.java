/*
 * Reads one of three state fields from a SearchResultLoader, with the field fixed by kind when the
 * getter is built. Three shared instances cover kinds 0, 1 and 2.
 */
package app.digest.list;

import app.productsync.SearchResultLoader;

public final class BookFieldGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public static final BookFieldGetter first = new BookFieldGetter(1, 0);
   public static final BookFieldGetter second = new BookFieldGetter(1, 1);
   public static final BookFieldGetter third = new BookFieldGetter(1, 2);
   public final int kind;

   public BookFieldGetter(int arity, int i) {
      super(arity);
      this.kind = i;
   }

   @Override
   public final Object invoke(Object receiver) {
      // Kind 0 returns loadingState and 1 returns pageResult; any other value returns errorState.
      switch (this.kind) {
         case 0:
            return ((SearchResultLoader)receiver).loadingState;
         case 1:
            return ((SearchResultLoader)receiver).pageResult;
         default:
            return ((SearchResultLoader)receiver).errorState;
      }
   }
}
