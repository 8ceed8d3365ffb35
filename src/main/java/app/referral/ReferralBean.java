package app.referral;

/**
 * The referral program as the server sends it (BackgroundTask 9 reads it from the referProgram
 * JSON): share text and link, terms and advertising, each also in English. Every field starts as
 * "" so that a key missing from the JSON leaves "".
 */
public final class ReferralBean {
    public String shareMeta = "";
    public String terms = "";
    public String shareUrl = "";
    public String advertising = "";
    public String termsEng = "";
    public String shareMetaEng = "";
    public String advertisingEng = "";
}
