/*
 * Implements CelcomApi for carriers that share one server layout and differ only in display name
 * and API folder; the two factories build the known instances. Every request goes through post.
 * Calls that return a status code parse the response with AccountManager.parseIntSafe, and the
 * other calls return the raw response text.
 */
package billing.celcom;

import java.util.HashMap;

import app.account2.AccountManager;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.util2.AppUtils;

/**
 * The U Mobile and Digi accounts, which work like CelcomService under their own API folder
 * ("umobile" or "digi", as the subscribe calls in account.ui.SubscribeTask use): every request
 * POSTs an empty form body with the parameters as headers, except subscribe.
 */
public final class CarrierService implements CelcomApi {
    public final String operatorName;
    public final String apiFolder;

    public CarrierService(String operatorName, String apiFolder) {
        this.operatorName = operatorName;
        this.apiFolder = apiFolder;
    }

    public static CarrierService uMobile() {
        return new CarrierService("U Mobile", "umobile");
    }

    public static CarrierService digi() {
        return new CarrierService("Digi", "digi");
    }

    private String post(String action, HashMap<String, String> header) {
        String url = "https://" + BaseApi.baseHost + "/api/mobile/" + apiFolder + "/1.0/" + action;
        return NetConnector.postData(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", header);
    }

    /**
     * A fresh, mutable map is built per call, so resetPassword can add its own headers without
     * affecting other requests.
     */
    private static HashMap<String, String> msisdn(String phoneNumber) {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("msisdn", phoneNumber);
        return header;
    }

    @Override
    public final int changePassword(String phoneNumber) {
        return AccountManager.parseIntSafe(post("changePassword", msisdn(phoneNumber)));
    }

    @Override
    public final String getOperatorName() {
        return operatorName;
    }

    @Override
    public final int getPageLimit() {
        // The page limit is fixed at 12 for every carrier this class serves.
        return 12;
    }

    @Override
    public final String getPrefix() {
        // These carriers add no prefix.
        return "";
    }

    @Override
    public final String requestPin(String phoneNumber) {
        return post("genpin", msisdn(phoneNumber));
    }

    @Override
    public final int resetPassword(String phoneNumber, String newPassword, String otp) {
        // Three headers are sent: msisdn, newPassword and code (the one-time password).
        HashMap<String, String> header = msisdn(phoneNumber);
        header.put("newPassword", newPassword);
        header.put("code", otp);
        return AccountManager.parseIntSafe(post("reSetPassword", header));
    }

    @Override
    public final String sendSubscriptionPin(String phoneNumber) {
        return post("genpinSub", msisdn(phoneNumber));
    }

    @Override
    public final String subscribe(long productId, String phoneNumber) {
        // Here the action string itself carries the query, so the phone number and product id go
        // into the URL after "subscribe", and the header map is empty.
        return post("subscribe?msisdn=" + phoneNumber + "&prisaRiaProductId=" + productId, new HashMap<String, String>());
    }

    @Override
    public final String toEmailAddress(String phoneNumber) {
        // The address is the phone number as AppUtils.stripLeadingPlus returns it, followed by a
        // fixed domain.
        return AppUtils.stripLeadingPlus(phoneNumber) + "@subscriber.example";
    }
}
