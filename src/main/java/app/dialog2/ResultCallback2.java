/*
 * Single-method callback taking an int status, handed to showSubscribeResult.
 */
package app.dialog2;

public interface ResultCallback2 {
  void onResult(int subscribeStatus);
}
