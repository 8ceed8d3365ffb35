/*
 * Callback an adapter calls to have its owner load the reserve list.
 */
package m1;

public interface AdapterCallback {
    void loadReserveList();
}
