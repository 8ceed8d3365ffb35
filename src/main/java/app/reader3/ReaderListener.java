/*
 * Marker interface that adds no members to CollectionPanel.
 */
package app.reader3;

public abstract interface ReaderListener extends CollectionPanel {}
