package operators;

import io.reactivex.functions.Function;

/**
 * Stands in for the RxJava operator source (its library class is not in the served rxjava) that
 * app.support.MultiPurposeHolder reads the error handler from.
 */
public final class SupplierHolder {
    public final Function function;

    public SupplierHolder(Function function) {
        this.function = function;
    }
}
