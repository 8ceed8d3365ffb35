package fcmtoken;

public class RefreshListener {
}
