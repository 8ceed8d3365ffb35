/*
 * Fetches book details for a product ID, wraps them in a cart bean and puts that bean into the
 * cart, then reports the outcome through a Boolean callback. One shared instance takes two
 * arguments: the ID string and a one-argument callback.
 */
package app.digest.list;

import app.network.api.ApiService;

import app.util.CartCipherHolder;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.shopping.ShoppingBean;

public final class AddShoppingItemAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
   public static final AddShoppingItemAction instance = new AddShoppingItemAction(2);

   public AddShoppingItemAction(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object productIdArg, Object callBackArg) {
      String productId = (String)productIdArg;
      kotlin.jvm.functions.Function1 callBack = (kotlin.jvm.functions.Function1)callBackArg;
      // The detail request runs synchronously on whatever thread calls invoke, and the callback
      // fires on that same thread.
      Result result = ApiService.getInstance().getBookDetail(productId);
      if (result.isSuccess()) {
         ShoppingBean bean = new ShoppingBean((BookDetailBean)result.getResultBean());
         // The bean is removed before it is added, and only the add's row ID decides what the
         // callback receives.
         CartCipherHolder.getInstance().removeFromCart(bean);
         long rowId = CartCipherHolder.getInstance().addToCartSilently(bean);
         // An addToCartSilently result of -1 counts as failure. A failed fetch also reports false.
         callBack.invoke(rowId != -1L);
      } else {
         callBack.invoke(Boolean.FALSE);
      }

      return kotlin.Unit.INSTANCE;
   }
}
