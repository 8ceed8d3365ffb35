/*
 * Handles the speed and play buttons of the text-to-speech popup on behalf of a
 * DigestContentFragment. Each speed button sets the owner's speechRate and a matching scrollState,
 * updates the popup's time display and shows a short toast. When displayToast is true, the
 * scrollState is passed on as the speak mode along with a tracking label. Otherwise the rate is
 * saved through MediaSettings and mode 2 is requested. The speeds pair up as 2.0→9, 1.5→8, 1.0→7,
 * 0.75→6 and 0.5→5.
 */
package app.digest;

import com.example.pubushow.R;
import com.caldenor.prisaria.view.DigestTTSPopUpView;

public final class SpeedButtonListener implements DigestTTSPopUpView.ButtonTTSListener {
    public final DigestContentFragment owner;

    public SpeedButtonListener(DigestContentFragment digestContentFragment) {
        this.owner = digestContentFragment;
    }

    @Override
    public final void onDoubleFast(boolean displayToast) {
        this.owner.speechRate = 2.0f;
        // The popup's time display is updated right after speechRate changes, so it reflects the
        // new rate.
        DigestContentFragment.updateTtsTime(this.owner, this.owner.ttsPopup, 2.0f);
        this.owner.scrollState = 9;
        if (displayToast) {
            DigestContentFragment.trackReadMode(this.owner, this.owner.context, "1.5倍");
            DigestContentFragment.switchSpeakMode(this.owner, this.owner.scrollState);
        } else {
            // The saved rate must be set before the mode switch so the switch uses it.
            android.support.v4.media.session.MediaSettings.setTtsSpeechRate(this.owner.context, this.owner.speechRate);
            DigestContentFragment.switchSpeakMode(this.owner, 2);
        }
        DigestContentFragment.showCustomToast(this.owner, "x1.3");
    }

    @Override
    public final void onHalfFast(boolean displayToast) {
        this.owner.speechRate = 1.5f;
        DigestContentFragment.updateTtsTime(this.owner, this.owner.ttsPopup, 1.5f);
        this.owner.scrollState = 8;
        if (displayToast) {
            DigestContentFragment.trackReadMode(this.owner, this.owner.context, "1.25倍");
            DigestContentFragment.switchSpeakMode(this.owner, this.owner.scrollState);
        } else {
            android.support.v4.media.session.MediaSettings.setTtsSpeechRate(this.owner.context, this.owner.speechRate);
            DigestContentFragment.switchSpeakMode(this.owner, 2);
        }
        DigestContentFragment.showCustomToast(this.owner, "x1.1");
    }

    @Override
    public final void onHalfSlow(boolean displayToast) {
        this.owner.speechRate = 0.75f;
        DigestContentFragment.updateTtsTime(this.owner, this.owner.ttsPopup, 0.75f);
        this.owner.scrollState = 6;
        if (displayToast) {
            DigestContentFragment.trackReadMode(this.owner, this.owner.context, "0.5倍");
            DigestContentFragment.switchSpeakMode(this.owner, this.owner.scrollState);
        } else {
            android.support.v4.media.session.MediaSettings.setTtsSpeechRate(this.owner.context, this.owner.speechRate);
            DigestContentFragment.switchSpeakMode(this.owner, 2);
        }
        DigestContentFragment.showCustomToast(this.owner, "x0.8");
    }

    @Override
    public final void onNormal(boolean displayToast) {
        this.owner.speechRate = 1.0f;
        DigestContentFragment.updateTtsTime(this.owner, this.owner.ttsPopup, 1.0f);
        this.owner.scrollState = 7;
        if (displayToast) {
            DigestContentFragment.trackReadMode(this.owner, this.owner.context, "標準速度");
            DigestContentFragment.switchSpeakMode(this.owner, this.owner.scrollState);
        } else {
            android.support.v4.media.session.MediaSettings.setTtsSpeechRate(this.owner.context, this.owner.speechRate);
            DigestContentFragment.switchSpeakMode(this.owner, 2);
        }
        // Normal speed uses a localized string instead of a fixed multiplier label.
        DigestContentFragment.showCustomToast(this.owner, this.owner.context.getResources().getString(R.string.Normal));
    }

    @Override
    public final void onPlay(boolean switchPlayIcon) {
        // With switchPlayIcon, the button toggles: an engine that is speaking pauses (mode 2),
        // while a silent or missing engine starts playing (mode 1). Without switchPlayIcon it
        // always pauses.
        if (switchPlayIcon) {
            if (this.owner.tts != null) {
                if (this.owner.tts.isSpeaking()) {
                    DigestContentFragment.trackReadMode(this.owner, this.owner.context, "暫停");
                    DigestContentFragment.switchSpeakMode(this.owner, 2);
                    this.owner.updateIcons(false);
                } else {
                    DigestContentFragment.trackReadMode(this.owner, this.owner.context, "播放");
                    DigestContentFragment.switchSpeakMode(this.owner, 1);
                    this.owner.updateIcons(true);
                }
            } else {
                DigestContentFragment.trackReadMode(this.owner, this.owner.context, "播放");
                DigestContentFragment.switchSpeakMode(this.owner, 1);
                this.owner.updateIcons(true);
            }
        } else {
            DigestContentFragment.trackReadMode(this.owner, this.owner.context, "暫停");
            DigestContentFragment.switchSpeakMode(this.owner, 2);
            this.owner.updateIcons(false);
        }
    }

    @Override
    public final void onQuarterSLow(boolean displayToast) {
        this.owner.speechRate = 0.5f;
        // Here scrollState is set before the time display is updated; the other speed handlers set
        // it after.
        this.owner.scrollState = 5;
        DigestContentFragment.updateTtsTime(this.owner, this.owner.ttsPopup, 0.5f);
        if (displayToast) {
            DigestContentFragment.trackReadMode(this.owner, this.owner.context, "0.25倍");
            DigestContentFragment.switchSpeakMode(this.owner, this.owner.scrollState);
        } else {
            android.support.v4.media.session.MediaSettings.setTtsSpeechRate(this.owner.context, this.owner.speechRate);
            DigestContentFragment.switchSpeakMode(this.owner, 2);
        }
        DigestContentFragment.showCustomToast(this.owner, "x0.5");
    }
}
