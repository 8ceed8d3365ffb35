/*
 * Handles taps on the digest reader's toolbar: back, the Aa text panel, the settings panel and the
 * speech panel. Each panel button swaps its icon to a pressed or normal drawable depending on
 * whether its popup was already showing, builds a fresh view, and hands it to the fragment's
 * showPopup anchored at the tapped view's screen x. The popup that showPopup returns is stored
 * back on the fragment so the next tap can test isShowing. While text-to-speech is speaking, Aa
 * and settings taps are ignored.
 */
package app.digest;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.DigestContentActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.view.DigestTTSPopUpView;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.epubreader.view.EpubReaderAaView;
import com.caldenor.epubreader.view.EpubReaderSettingView;
import com.caldenor.view.BrightnessCommitListener;
import com.caldenor.network.beans.DigestArticleBean;

import common.CouponController;
import reader.shared.ReaderUtils;
import app.epub.html.BookLayout;
import prefs.ReaderPrefs;
import reader.LocalDataSource;
import app.analytics.TranslationPolicy;

public final class ReaderClickListener implements View.OnClickListener {
    public final DigestContentFragment fragment;

    public ReaderClickListener(DigestContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean yShadowUp;
        boolean yShadowUp2;
        // Screen x of the tapped view, used as the horizontal anchor for whichever popup is
        // opened.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int viewX = location[0];
        Context context = v.getContext();
        new ReaderPrefs(context);
        DigestContentFragment f = fragment;
        // Tool icons are reset on every tap except an Aa or settings tap during speech, which
        // returns below without changing anything.
        if (f.tts == null || !f.tts.isSpeaking() || (v.getId() != R.id.rlAa && v.getId() != com.caldenor.library.R.id.rlSetting)) {
            f.refreshToolIcons();
        }
        switch (v.getId()) {
            case R.id.ivBack:
                if (f.getActivity() != null) {
                    try {
                        // Speech is shut down before the activity finishes; if either step throws,
                        // the exception is printed and the tap ends without finishing.
                        f.shutdownTts();
                        f.getActivity().finish();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
                break;
            case R.id.rlAa:
                if (f.tts != null && f.tts.isSpeaking()) {
                    return;
                }
                ImageView imageView = f.aaIcon;
                int aaPressedIcon = com.example.pubushow.R.drawable.reader_aa_r;
                int aaIcon = com.example.pubushow.R.drawable.reader_aa;
                // The pressed drawable is chosen when the popup was absent or hidden before this
                // tap, the normal one when it was showing.
                if (f.settingPopup == null || !f.settingPopup.isShowing()) {
                    yShadowUp2 = true;
                } else {
                    yShadowUp2 = false;
                }
                imageView.setImageResource(yShadowUp2 ? aaPressedIcon : aaIcon);
                ChineseTransferMode transferMode = ReaderUtils.toTransferMode(ReaderPrefs.getTransferSetting());
                ReaderPrefs.getTextFont();
                // The text panel is always given CUSTOM_TEXT_FONT and zh-tw here, whatever font is
                // stored.
                TextFontType fontType = TextFontType.CUSTOM_TEXT_FONT;
                String language = "zh-tw";
                // The owner id stays empty unless the article load succeeded; it decides whether
                // the translation option is enabled.
                String ownerId = "";
                if (f.articleResult != null && f.articleResult.isSuccess()) {
                    ownerId = String.valueOf(((DigestArticleBean) f.articleResult.getResultBean()).getOwnerId());
                }
                LocalDataSource source = new LocalDataSource(f, v);
                // The two flags enable the huakang-font option and translation for this article's
                // owner.
                EpubReaderAaView aaView = new EpubReaderAaView(v.getContext(), source, fontType, language, transferMode,
                        com.facebook.login.ProxySettings.hasOption(f.context, "huakang-font"),
                        ownerId != null && TranslationPolicy.isEnabled(f.context, ownerId), "");
                aaView.llLineHeight.setVisibility(View.GONE);
                f.settingPopup = f.showPopup(v, viewX, f.settingPopup, aaView);
                break;
            case com.caldenor.library.R.id.rlSetting:
                if (f.tts != null && f.tts.isSpeaking()) {
                    return;
                }
                ImageView imageView2 = f.settingIcon;
                int settingPressedIcon = com.example.pubushow.R.drawable.reader_setting_r;
                int settingIcon = com.example.pubushow.R.drawable.reader_setting;
                if (f.fontPopup == null || !f.fontPopup.isShowing()) {
                    yShadowUp = true;
                } else {
                    yShadowUp = false;
                }
                imageView2.setImageResource(yShadowUp ? settingPressedIcon : settingIcon);
                ChineseTransferMode transferMode2 = ReaderUtils.toTransferMode(ReaderPrefs.getTransferSetting());
                String ownerId2 = "";
                if (f.articleResult != null && f.articleResult.isSuccess()) {
                    ownerId2 = String.valueOf(((DigestArticleBean) f.articleResult.getResultBean()).getOwnerId());
                }
                BrightnessCommitListener callback = f.playbackTicker;
                // Panel mode is 1 by default and 2 when the host activity is
                // DigestContentActivity.
                int activityType = 1;
                if (f.getActivity() != null && f.getActivity() instanceof DigestContentActivity) {
                    activityType = 2;
                }
                Context settingContext = v.getContext();
                FragmentActivity activity = f.getActivity();
                boolean translationEnabled = ownerId2 != null && TranslationPolicy.isEnabled(f.context, ownerId2);
                EpubReaderSettingView settingView = new EpubReaderSettingView(settingContext);
                settingView.setLanguage("");
                // The rendition layout is set before init. The language state is applied after
                // init, with the same zh-tw code as the Aa panel.
                BookLayout layoutType = BookLayout.UNKNOW;
                settingView.setRenditionLayout(layoutType);
                settingView.init(settingContext, activity, activityType, null, callback);
                settingView.updateLanguageState(transferMode2, "zh-tw", layoutType, translationEnabled, "");
                // The panel's listener is given the fragment, the tapped view and a ReaderPrefs
                // for the fragment's context.
                CouponController listener = new CouponController();
                listener.owner = f;
                listener.secondary = v;
                listener.primary = new ReaderPrefs(f.context);
                settingView.setListener(listener);
                f.fontPopup = f.showPopup(v, viewX, f.fontPopup, settingView);
                break;
            case R.id.rlSpeech:
                Context context2 = v.getContext();
                // A new speech panel is created on every tap and replaces f.ttsPopup before it is
                // shown; its button listeners are attached after showPopup returns.
                f.ttsPopup = new DigestTTSPopUpView(context2);
                ImageView imageView3 = f.speechIcon;
                int speechPressedIcon = com.caldenor.library.R.drawable.icon_digest_reader_speech_r;
                int speechIcon = com.caldenor.library.R.drawable.icon_digest_reader_speech;
                boolean speechShadowUp;
                if (f.speechPopup == null || !f.speechPopup.isShowing()) {
                    speechShadowUp = true;
                } else {
                    speechShadowUp = false;
                }
                imageView3.setImageResource(speechShadowUp ? speechPressedIcon : speechIcon);
                f.speechPopup = f.showPopup(v, viewX, f.speechPopup, f.ttsPopup);
                f.ttsPopup.setTTSButtonListener(f.touchListener);
                f.ttsPopup.setTTSPreviousTouchListener(f.pageListener);
                if (f.tts != null) {
                    // The panel receives the negation of isSpeaking; without a TTS engine its
                    // default is left as is.
                    f.ttsPopup.setIsPlaying(!f.tts.isSpeaking());
                }
                float scrollTime = android.support.v4.media.session.MediaSettings.getTtsSpeechRate(f.context);
                // Map the stored speech rate to the popup's speed index
                if (scrollTime == 1.0f) {
                    f.scrollState = 1;
                } else if (scrollTime == 1.5f) {
                    f.scrollState = 8;
                } else if (scrollTime == 2.0f) {
                    f.scrollState = 9;
                } else if (scrollTime == 0.75f) {
                    f.scrollState = 6;
                } else if (scrollTime == 0.5f) {
                    f.scrollState = 5;
                }
                // The duration display is updated from the rate before the speed index is pushed
                // to the panel.
                DigestContentFragment.updateTtsTime(f, f.ttsPopup, scrollTime);
                f.ttsPopup.setCurrentSpeed(f.scrollState);
                break;
            default:
                break;
        }
    }
}
