package android.support.v4.media.session;

import android.content.Context;

import app.util2.AppUtils;

/** Values the app keeps here: video playback switches, the crop views' display height and the text-to-speech settings. */
public final class MediaSettings {
    /** Whether media data comes from the server; the demo lists clear it before they play. */
    public static boolean serverMediaData = true;
    /** Display height taken by the crop views; a crop box stays 80 px above it. */
    public static int cropDisplayHeight;

    private MediaSettings() {
    }

    /** Whether the device runs an x86 CPU, where video playback is not supported. */
    public static boolean isX86Cpu() {
        return AppUtils.isCpuAbi("x86");
    }

    /** Text-to-speech pitch from the "TTSSetup" preferences; 1.0 until set. */
    public static float getTtsPitch(Context context) {
        return context.getSharedPreferences("TTSSetup", Context.MODE_PRIVATE).getFloat("TTSPitch", 1.0f);
    }

    /** Text-to-speech rate from the "TTSSetup" preferences; 1.0 until set. */
    public static float getTtsSpeechRate(Context context) {
        return context.getSharedPreferences("TTSSetup", Context.MODE_PRIVATE).getFloat("TTSSpeechRate", 1.0f);
    }

    public static void setTtsSpeechRate(Context context, float rate) {
        context.getSharedPreferences("TTSSetup", Context.MODE_PRIVATE).edit().putFloat("TTSSpeechRate", rate).apply();
    }

    /** Text-to-speech engine package from the "TTSSetup" preferences; null for the system default. */
    public static String getTtsEngine(Context context) {
        return context.getSharedPreferences("TTSSetup", Context.MODE_PRIVATE).getString("TTSEngine", null);
    }
}
