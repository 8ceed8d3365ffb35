package request;

/** What CheckoutSender.createRequest hands out; RequestImpl is the one kind it makes. */
public interface Request {
}
