/*
 * Plain mutable holder for a cart line; quantity starts at one.
 */
package app.model;

import java.util.ArrayList;

public final class CartItem {
    public String title;
    public String imageUrl;
    public ArrayList tags;
    public int quantity = 1;
}
