package app.dialog2;

/**
 * One callback per storage option; cancel has none and only closes the dialog.
 */
public interface StorageListener {
  void onAutoRemove();
  void onMoveToSdCard();
  void onSelectRemove();
}
