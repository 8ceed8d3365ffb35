/*
 * Pairs a DigestEntry with a selection flag; unlike the entry, it is not Serializable.
 */
package digest;

public final class DigestHolder {
    public DigestEntry entry;
    public boolean selected;
}
