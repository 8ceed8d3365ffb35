// Stands in for a document decoded from the local cache of Firebase Firestore (not served by the
// registry): the row's key and the bytes stored for it.
package record;

public class DecodedRecord {
    public final Header header;
    public final byte[] data;

    public DecodedRecord(Object key, byte[] data) {
        this.header = new Header(key);
        this.data = data;
    }

    public static class Header {
        public final Object key;

        public Header(Object key) {
            this.key = key;
        }
    }
}
