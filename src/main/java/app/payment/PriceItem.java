/*
 * Serializable pair of a title, default empty, and a float price, default zero.
 */
package app.payment;

import java.io.Serializable;

public final class PriceItem implements Serializable {
    public String title = "";
    public float price = 0.0f;
}
