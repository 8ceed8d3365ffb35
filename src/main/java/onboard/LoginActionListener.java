package onboard;

/**
 * A screen that can run its login flow when onboarding asks for it.
 */
public interface LoginActionListener {
    void onLoginAction();
}
