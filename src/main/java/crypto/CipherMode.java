package crypto;

/** Cipher modes by number: 1 encrypts, 2 decrypts. */
public final class CipherMode {
    private CipherMode() {
    }

    /** True when the mode in force is the one asked about. */
    public static boolean matches(int mode, int wanted) {
        return mode == wanted;
    }
}
