/*
 * CollectionPanel variant that receives a list of items through onItemsReady.
 */
package app.reader3;

import java.util.ArrayList;

public abstract interface ResultsConsumer extends CollectionPanel {
  public abstract void onItemsReady(ArrayList items);
}
