package shop;

/** Kept by the cart holder built for an activity; callers ask nothing of it beyond the type. */
public final class ShopHelper {
}
