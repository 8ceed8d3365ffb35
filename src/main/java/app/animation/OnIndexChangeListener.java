/*
 * Callback interface that receives a single int index when it changes.
 */
package app.animation;

public interface OnIndexChangeListener {
  void onIndexChanged(int index);
}
