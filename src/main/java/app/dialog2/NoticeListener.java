/*
 * Confirm and cancel callbacks invoked by NoticeClickListener; serializable.
 */
package app.dialog2;

import java.io.Serializable;

public interface NoticeListener extends Serializable {
  void onConfirm();
  void onCancel();
}
