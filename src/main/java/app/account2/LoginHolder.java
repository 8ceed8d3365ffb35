/*
 * Mutable holder for two Kotlin function slots, one taking no arguments and one taking three. Both
 * are null until assigned.
 */
package app.account2;

public final class LoginHolder {
    public kotlin.jvm.functions.Function0 token;
    public kotlin.jvm.functions.Function3 profile;

    public LoginHolder() {}
}
