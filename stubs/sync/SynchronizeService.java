// Stands in for the remote-document cache of Firebase Firestore (not served by the registry): a
// stored row is handed back as it was read, keyed by its row index; nothing is parsed.
package sync;

import record.DecodedRecord;

public class SynchronizeService {
    public DecodedRecord decodeRecord(int index, byte[] data) {
        return new DecodedRecord(index, data);
    }
}
