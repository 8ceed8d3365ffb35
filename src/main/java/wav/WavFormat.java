/*
 * Holds a WAV file's format fields in final fields; the constructor only stores them, keeping the
 * extraData array it is given.
 */
package wav;

/** The "fmt " chunk of a WAV file, as ReaderUtils.readWavHeader reads it. */
public final class WavFormat {
    public final int formatType;
    public final int numChannels;
    public final int frameRateHz;
    /**
     * In WAV this is the bytes of one frame across all channels, e.g. 2 channels at 16 bits give
     * 4.
     */
    public final int blockSize;
    public final int bitsPerSample;
    public final byte[] extraData;

    public WavFormat(int formatType, int numChannels, int frameRateHz, int blockSize, int bitsPerSample, byte[] extraData) {
        this.formatType = formatType;
        this.numChannels = numChannels;
        this.frameRateHz = frameRateHz;
        this.blockSize = blockSize;
        this.bitsPerSample = bitsPerSample;
        this.extraData = extraData;
    }
}
