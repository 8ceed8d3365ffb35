package app.work;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * What this build is. MainApp sets brand and buildVersion at start; this app is the "PUBU" brand,
 * so every partner (Eslite, ZiZi), edition and special-mode check answers false for it.
 */
public final class AppConfig {
    public static String brand = "PUBU";
    public static String buildVersion = "";
    /** The app info sent in the user agent by custom and partner editions. */
    public static String editionInfo = "";
    /** The sole id that the alternate app sends to the payment page. */
    public static String alternateSoleId = "";

    private AppConfig() {
    }

    // The ZiZi partner build.
    public static boolean isZizi() { return "ZIZI".equals(brand); }
    public static boolean isZiziApp() { return isZizi(); }
    public static boolean isZiZiBuild() { return isZizi(); }
    public static boolean isZiziFlavor() { return isZizi(); }
    public static boolean isFirstPartnerBuild() { return isZizi(); }
    public static boolean isSecondaryBrand() { return isZizi(); }
    /** Covers come from the ZiZi cover API. */
    public static boolean useCoverApi() { return isZizi(); }

    // The Eslite partner build.
    public static boolean isEslite() { return "ESLITE".equals(brand); }
    public static boolean isEsliteApp() { return isEslite(); }
    public static boolean isEsliteBuild() { return isEslite(); }
    public static boolean isSecondPartnerBuild() { return isEslite(); }
    public static boolean isSecondaryFlavor() { return isEslite(); }

    public static boolean isPartnerBuild() { return isZizi() || isEslite(); }
    public static boolean isPartnerEdition() { return isPartnerBuild(); }
    public static boolean isPartnerBrand() { return isPartnerBuild(); }
    public static boolean isPartnerFlavor() { return isPartnerBuild(); }

    // Editions and store builds other than this one.
    public static boolean isCourseEdition() { return "COURSE".equals(brand); }
    public static boolean isCustomEdition() { return "CUSTOM".equals(brand); }
    public static boolean isAlternateEdition() { return "ALTERNATE".equals(brand); }
    public static boolean isAltEdition() { return isAlternateEdition(); }
    public static boolean isAlternateApp() { return isAlternateEdition(); }
    public static boolean isAlternateBrand() { return isAlternateEdition(); }
    public static boolean isStoreBrand() { return "STORE".equals(brand); }
    public static boolean isStoreBuild() { return isStoreBrand(); }
    public static boolean isBookstoreBrand() { return isStoreBrand(); }
    public static boolean isLiteVersion() { return "LITE".equals(brand); }
    /** The carrier (telecom) build with its own launch options. */
    public static boolean isCarrierBuild() { return "CARRIER".equals(brand); }

    // Build types: this is a release build.
    public static boolean isTestBuild() { return false; }
    public static boolean isDevBuild() { return false; }
    public static boolean isDebugMode() { return false; }
    /** The demo build that greets a sample member. */
    public static boolean isMember() { return false; }

    // Modes and features that only other brands switch on or off.
    public static boolean isGuestMode() { return false; }
    public static boolean isTabletMode() { return false; }
    public static boolean isTablet() { return false; }
    public static boolean isMultiPaneLayout() { return false; }
    public static boolean isTwoTabMode() { return false; }
    public static boolean isRestricted() { return false; }
    public static boolean isRestrictedMode() { return false; }
    public static boolean isLimitedMode() { return false; }
    public static boolean isLimitedAccount() { return false; }
    public static boolean isPremium() { return false; }
    public static boolean isPaymentBlocked() { return false; }
    public static boolean isPurchaseDisabled() { return false; }
    public static boolean isPriceHidden() { return false; }
    public static boolean isNicknameDisabled() { return false; }
    public static boolean isRedTheme() { return false; }
    public static boolean isDanmakuHidden() { return false; }
    public static boolean isBarrageDisabled() { return false; }
    public static boolean isChineseConversionHidden() { return false; }
    public static boolean shouldHideTabs() { return false; }
    public static boolean shouldHideOneClick() { return false; }
    public static boolean shouldHideDeleteLayout() { return false; }
    /** Whether a product share link is built without the app links. */
    public static boolean isEnabled() { return false; }
    public static boolean isLoginTypeEnabled() { return false; }
    public static boolean isSyncEnabled() { return false; }
    /**
     * An audio item (type 1) is a plain file, played as a progressive stream, where FullPageMediaLoader
     * addresses it by getMedia: in the alternate edition. Elsewhere every item is an HLS playlist (getm3u).
     */
    public static boolean supportsProgressive() { return isAlternateEdition(); }
    /** Books read to their last page are remembered ("BookReadLastPage"). */
    public static boolean isReadLastPageEnabled() { return true; }
    /** Elements are identified by documentId unless this is set. */
    public static boolean useElementId() { return false; }

    /** Shows a blurred copy of the bitmap in the view; a null bitmap leaves the view as it is. */
    public static void setBlurBitmap(ImageView view, Bitmap bitmap) {
        if (view == null || bitmap == null) {
            return;
        }
        // Scaling down to an eighth and back up with filtering blurs the picture.
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true));
    }

    public static void applyBlur(ImageView view, Bitmap bitmap) {
        setBlurBitmap(view, bitmap);
    }
}
