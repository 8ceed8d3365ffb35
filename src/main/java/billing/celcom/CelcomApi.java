/*
 * Declares a carrier account backend keyed by phone number: PIN requests, password change and
 * reset, subscription, and fixed operator settings.
 */
package billing.celcom;

public interface CelcomApi {
    int changePassword(String phoneNumber);

    String getOperatorName();

    int getPageLimit();

    String getPrefix();

    String requestPin(String phoneNumber);

    int resetPassword(String phoneNumber, String newPassword, String otp);

    String sendSubscriptionPin(String phoneNumber);

    String subscribe(long productId, String phoneNumber);

    String toEmailAddress(String phoneNumber);
}
