package app.account2;

/**
 * A mutable holder. Both fields stay null until something assigns them.
 */
public final class LoginHolder {
    public xj.q_2 token;
    public xj.a_2 profile;

    public LoginHolder() {}
}
