/*
 * Plain holder of menu view references with no logic; whoever inflates the menu assigns the
 * fields, and BaseMenuPresenter reads them to set texts, images, visibility and listeners. A field
 * that a presenter method touches must be assigned first, or that method throws a
 * NullPointerException.
 */
package com.caldenor.base;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.view.RoundAngleImageView;

public final class MenuViewHolder {
    public TextView settingsText;
    /**
     * Visible only for an online, logged-in user with a non-empty libraryId; its click reports id
     * 9.
     */
    public RelativeLayout libraryPanel;
    public ImageView libraryIcon;
    public TextView libraryText;
    public RelativeLayout settingPanel;
    public RelativeLayout bugReportPanel;
    /**
     * Gets click id 21 but no touch listener.
     */
    public ImageView giftIcon;
    /**
     * setMenuStatus rounds this at 30 and the badge below at 32 before setting either.
     */
    public RoundAngleImageView avatarImage;
    public RoundAngleImageView avatarBadge;
    public TextView memberCenterText;
    public ImageView memberIcon;
    public RelativeLayout memberZonePanel;
    /**
     * Shown or hidden by login state and login type in setMenuStatus; its click reports id 15.
     */
    public Button loginButton;
    public TextView nicknameText;
    /**
     * Hidden regardless of login when resolveLocaleIndex returns 1, and left untouched for GT_SSO
     * logins.
     */
    public ViewGroup memberArea;
    public TextView levelLabel;
    /**
     * Holds the user's storedValue, written only while logged in.
     */
    public TextView levelText;
    public Button buyGoldButton;
    public RelativeLayout partnerPanel;
    public ImageView partnerIcon;
    public TextView partnerText;
    public RelativeLayout tokenPanel;
    public ImageView tokenIcon;
    public TextView tokenText;
    public ImageView tokenBadge;
    public RelativeLayout readingPanel;
    public RelativeLayout recordPanel;
    public ImageView readingIcon;
    public ImageView recordIcon;
    public TextView readingText;
    public TextView recordText;
    public RelativeLayout couponPanel;
    public RelativeLayout historyPanel;
    public ImageView couponIcon;
    public ImageView historyIcon;
    public TextView couponText;
    public TextView historyText;
    public RelativeLayout shopPanel;
    public RelativeLayout menuPanel;
    public ImageView shopIcon;
    public ImageView menuIcon;
    public TextView shopText;
    public TextView menuText;
    public RelativeLayout tipPanel;
    public ImageView menuBadge;
    public ImageView tipIcon;
    public RelativeLayout rowPanel;
    public TextView tipText;
    public RelativeLayout newBookPanel;
    /**
     * Visible when either the has_new_book or the has_new_media preference is true.
     */
    public ImageView newMediaDot;
    public ImageView rowIcon;
    public RelativeLayout buyPanel;
    public TextView rowText;
    public ImageView buyIcon;
    public ImageView newBookIcon;
    public TextView buyText;
    public ImageView newBookBadge;
    public TextView footerText;
    public TextView newBookText;
    public TextView footerSubText;
    public ImageView memberBadge;
    public RelativeLayout memberPanel;
    public ImageView memberPanelIcon;
    public TextView memberPanelText;
    public RelativeLayout accountPanel;
    public ImageView accountIcon;
    public TextView accountText;
    public RelativeLayout settingsPanel;
    public ImageView settingsIcon;
    // Row icons and labels that PubuMenuSetting binds by id; its panels use the names above.
    public ImageView imgMenuHome, imgMenuRetail, imgMenuBuffet, imgMixedMenuBuffet, imgAllYouCanScroll, imgMenuLibrary, imgMenuChannel, imgMenuBookcase, imgMenuInvite, imgMenuUserLibrary, imgBuffetSubscribed, imgLibrarySubscribed, imgMixedBuffetSubscribed, imgAllYouCanScrollSubscribed, imgMenuLBS, imgMenuEditorPreview, ivMenuGtCoupon, imgMenuMediaShop, imgMenuMyContent, imgMenuMyFavorite;
    public TextView txtMenuHome, txtMenuRetail, txtMenuBuffet, txtMixedMenuBuffet, txtAllYouCanScroll, txtMenuLibrary, txtMenuChannel, txtMenuBookcase, txtMenuInvite, txtMenuUserLibrary, txtMenuLBS, txtMenuEditorPreview, tvMenuGtCoupon, txtMenuMediaShop, txtMenuMyContent, txtMenuMyFavorite, txtMenuSettings, txtMenuIssueReport;
}
