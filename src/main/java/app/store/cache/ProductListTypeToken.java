package app.store.cache;

import com.google.gson.reflect.TypeToken;
import com.caldenor.network.beans.Product;

import java.util.List;

/**
 * Carries the generic type List of Product subtypes so Gson can deserialize product lists.
 */
public final class ProductListTypeToken extends TypeToken<List<? extends Product>> {
}
