package player;

/**
 * Type that CheckoutSender declares; nothing calls it through this type.
 */
public interface ItemClickListener {
}
