package billing.celcom;

import java.util.HashMap;

import app.account2.AccountManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.util2.AppUtils;

public final class CelcomService implements CelcomApi {
    @Override
    public final int changePassword(String phoneNumber) {
        // The ApiService instance is fetched and null-checked but not otherwise used, because the
        // request goes straight through NetConnector.
        ApiService.getInstanceOfType3().getClass();
        // The phone number travels as the "msisdn" header, since the body passed to postData is
        // the empty string.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("msisdn", phoneNumber);
        // The response text is converted by AccountManager.parseIntSafe, while the String-returning
        // methods hand back the raw response.
        return AccountManager.parseIntSafe(NetConnector.postData(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/celcom/1.0/changePassword").toString(), "", null, "application/x-www-form-urlencoded;charset=UTF-8", header));
    }

    @Override
    public final String getOperatorName() {
        return "Celcom";
    }

    @Override
    public final int getPageLimit() {
        // The fixed page limit is 12.
        return 12;
    }

    @Override
    public final String getPrefix() {
        return "";
    }

    @Override
    public final String requestPin(String phoneNumber) {
        ApiService.getInstanceOfType3().getClass();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("msisdn", phoneNumber);
        return NetConnector.postData(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/celcom/1.0/genpin").toString(), "", null, "application/x-www-form-urlencoded;charset=UTF-8", header);
    }

    @Override
    public final int resetPassword(String phoneNumber, String newPassword, String otp) {
        ApiService.getInstanceOfType3().getClass();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("msisdn", phoneNumber);
        // The new password and the one-time code are sent as the "newPassword" and "code" headers
        // next to "msisdn".
        header.put("newPassword", newPassword);
        header.put("code", otp);
        return AccountManager.parseIntSafe(NetConnector.postData(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/celcom/1.0/reSetPassword").toString(), "", null, "application/x-www-form-urlencoded;charset=UTF-8", header));
    }

    @Override
    public final String sendSubscriptionPin(String phoneNumber) {
        ApiService.getInstanceOfType3().getClass();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("msisdn", phoneNumber);
        return NetConnector.postData(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/celcom/1.0/genpinSub").toString(), "", null, "application/x-www-form-urlencoded;charset=UTF-8", header);
    }

    @Override
    public final String subscribe(long productId, String phoneNumber) {
        ApiService.getInstanceOfType3().getClass();
        HashMap<String, String> header = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder("https://");
        // Builds the query as msisdn=<phoneNumber>&prisaRiaProductId=<productId>. The header map
        // stays empty for this call.
        builder.append(BaseApi.baseHost).append("/api/mobile/celcom/1.0/subscribe?msisdn=").append(phoneNumber).append("&prisaRiaProductId=");
        // The long id is appended in decimal, so productId 42 ends the URL with
        // "&prisaRiaProductId=42".
        return NetConnector.postData(builder.append(productId).toString(), "", null, "application/x-www-form-urlencoded;charset=UTF-8", header);
    }

    @Override
    public final String toEmailAddress(String phoneNumber) {
        // The address is whatever AppUtils.stripLeadingPlus returns for the number, followed by
        // the fixed "@subscriber.example" suffix.
        return (AppUtils.stripLeadingPlus(phoneNumber) + "@subscriber.example");
    }
}
