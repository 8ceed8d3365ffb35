/*
 * Serializable plain holder of user fields; they start null or 0, and nothing here checks them.
 */
package app.models2;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userName;
    public String token;
    public int version;
    public String src;
}
