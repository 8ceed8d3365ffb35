package result;

/**
 * The reply to a device request: the reqStatus text that the server sent back.
 */
public final class ApiResult {
    public String status;
}
