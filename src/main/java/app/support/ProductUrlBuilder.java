/*
 * Builds a store page URL for an element from its type, channel id and product id.
 */
package app.support;

import app.work.AppConfig;

import com.caldenor.network.beans.sub.ElementDetail;

public abstract class ProductUrlBuilder {
    public static String buildProductUrl(ElementDetail elementDetail) {
        String type = elementDetail.getType();
        // The partner build check comes first, so it returns the fixed address even when the type
        // is null.
        if (AppConfig.isPartnerBuild()) {
            return "http://www.partner-store.example";
        }
        if (type == null) {
            return "http://www.bookshop.example/";
        }
        String categoryHref = type.equals("0") ? "ebook/" : "magazine/";
        // channelId must be non-null because equals is called on it outside the try. Any channel
        // other than "0" or "library" uses the subscription path; for example, type "0", channel
        // "5" and product "123" end in subscription/ebook/123.
        if (!elementDetail.getChannelId().equals("0") && !elementDetail.getChannelId().equals("library")) {
            try {
                StringBuilder append = new StringBuilder().append("http://www.bookshop.example/subscription/");
                return append.append(categoryHref).append(elementDetail.getProductId()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            return "http://www.bookshop.example/" + categoryHref + elementDetail.getProductId();
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }
}
