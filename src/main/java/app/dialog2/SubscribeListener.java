/*
 * Later and subscribe callbacks fired by SubscribeClickListener after the prompt closes.
 */
package app.dialog2;

public interface SubscribeListener {
  void onLaterSubscribe();
  void onSubscribe();
}
