/*
 * Callback that reports the integer index of a selected item.
 */
package com.caldenor.prisaria;

public interface IndexListener {
  void onIndexSelected(int index);
}
