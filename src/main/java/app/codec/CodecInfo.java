package app.codec;

/** Ranks a decoder candidate; a higher rank is preferred. */
public interface CodecInfo {
    int getCodecRank(Object codec);
}
