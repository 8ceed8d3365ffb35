package proto;

import protocol.Document;

/**
 * Stands in for Firestore's local MaybeDocument proto (firebase-firestore is not served): one of a
 * missing document, a document or an unknown document, and whether it holds committed mutations.
 * getDocumentTypeCase is 1 no document, 2 document, 3 unknown document, 4 none.
 */
public final class MaybeDocument {
    private final int documentTypeCase;
    private final Object document;
    private final boolean hasCommittedMutations;

    public MaybeDocument(int documentTypeCase, Object document, boolean hasCommittedMutations) {
        this.documentTypeCase = documentTypeCase;
        this.document = document;
        this.hasCommittedMutations = hasCommittedMutations;
    }

    /**
     * The stand-in has no wire codec for this proto (the in-memory Firestore never stores one), so
     * any bytes are rejected as Firestore rejects bytes it cannot parse.
     */
    public static MaybeDocument parseFrom(byte[] bytes) throws com.google.protobuf.InvalidProtocolBufferException {
        throw new com.google.protobuf.InvalidProtocolBufferException("MaybeDocument: no stored document proto in the stand-in");
    }

    public int getDocumentTypeCase() {
        return documentTypeCase;
    }

    public NoDocument getNoDocument() {
        return documentTypeCase == 1 ? (NoDocument) document : null;
    }

    public Document getDocument() {
        return documentTypeCase == 2 ? (Document) document : null;
    }

    public UnknownDocument getUnknownDocument() {
        return documentTypeCase == 3 ? (UnknownDocument) document : null;
    }

    public boolean getHasCommittedMutations() {
        return hasCommittedMutations;
    }
}
